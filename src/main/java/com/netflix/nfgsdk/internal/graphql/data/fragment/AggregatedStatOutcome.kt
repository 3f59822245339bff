package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** fragment aggregatedStatOutcome on NGPStat_StatValueOutcome; onStatValueSuccess is filled when the outcome is an NGPStat_StatValueSuccess. */
data class AggregatedStatOutcome(val __typename: String, val onStatValueSuccess: OnStatValueSuccess?) : Fragment.Data {
  data class OnStatValueSuccess(val statDefinitionName: String, val aggregatedStatValueAsInt: Int)
}
