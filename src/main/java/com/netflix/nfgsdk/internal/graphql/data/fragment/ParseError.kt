package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** The menu page's summary (fragment PinotSectionListPageSummary), as JSONException's adapters read it. */
data class ParseError(
  val expiresTime: Any?,
  val id: String,
  val version: String?,
  val sessionId: String?,
  val displayString: String?,
  val trackingInfo: getMetric?,
) : Fragment.Data {
  /** The page's game, on PinotGamesSdkPageTrackingInfo. */
  data class set(val gameId: String?, val gameUnifiedEntityId: String?)

  data class getMetric(val __typename: String, val requestId: String, val onPinotGamesSdkPageTrackingInfo: set?)
}
