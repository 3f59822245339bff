/*
 * Returns the notifications configuration query's root selections by calling selectionsOf on its
 * query text each time it is called.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.netflix.nfgsdk.internal.graphql.data.NotificationsConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf

object NotificationsConfigurationQuerySelections { fun root() = selectionsOf(NotificationsConfigurationQuery.queryText) }
