/*
 * Compiles the reset-language mutation document once, on the first read of root.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.ResetPreferredLanguageMutation

object ResetPreferredLanguageMutationSelections { val root by lazy { selectionsOf(ResetPreferredLanguageMutation.query()) } }
