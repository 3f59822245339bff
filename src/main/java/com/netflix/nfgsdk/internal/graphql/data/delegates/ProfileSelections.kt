/*
 * Supplies the selections of the public users query and the preferred-language mutation from their
 * documents; the mutation's list is built once lazily, the query's on every call.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.NgpPublicUsersQuery
import com.netflix.nfgsdk.internal.graphql.data.SavePreferredLanguageMutation
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object NgpPublicUsersSelections { fun selections() = selectionsOf(NgpPublicUsersQuery.OPERATION_DOCUMENT) }
object SavePreferredLanguageSelections { val root by lazy { selectionsOf(SavePreferredLanguageMutation.queryText()) } }
