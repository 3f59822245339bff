/*
 * Compiles the AllocateSyntheticTests mutation document, parsing it again on every root() call.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.AllocateSyntheticTestsMutation

object AllocateSyntheticTestsMutationSelections { fun root() = selectionsOf(AllocateSyntheticTestsMutation.OPERATION_DOCUMENT) }
