/*
 * Compiles the GrowthPlayerSupportUrl mutation document, parsing it again on every root() call.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.netflix.nfgsdk.internal.graphql.data.GrowthPlayerSupportUrlMutation

object GrowthPlayerSupportUrlMutationSelections { fun root() = selectionsOf(GrowthPlayerSupportUrlMutation.operationDocument()) }
