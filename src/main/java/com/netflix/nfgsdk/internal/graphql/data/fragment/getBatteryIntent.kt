package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment
import com.netflix.nfgsdk.internal.graphql.data.type.onNetflixUiHidden

/** A headlined section treatment (id, headlines, orientation metadata, banner), as isCharging's adapters read it. */
data class getBatteryIntent(
  val id: String,
  val headline: String?,
  val subHeadline: String?,
  val orientationMetadata: List<putMetric?>?,
  val banner: getMetric?,
) : Fragment.Data {
  /** An artwork's address. */
  data class CompositeMetrics(val url: String?)

  /** The banner's artwork. */
  data class getMetric(val artwork: CompositeMetrics?)

  /** How the section shows in one orientation. */
  data class putMetric(val orientation: onNetflixUiHidden, val showGradient: Boolean)
}
