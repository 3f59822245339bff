/*
 * Immutable result of a trailer fragment: a game id plus an optional recommended trailer, whose
 * optional video carries an id, optional artwork and an optional runtime.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

data class GameTrailer(
  val gameId: Int,
  val recommendedTrailer: RecommendedTrailer?
) : Fragment.Data {
  data class RecommendedTrailer(
    val video: Video?
  )

  data class Video(
    val __typename: String,
    val videoId: Int,
    val artwork: Artwork?,
    val onViewable: OnViewable?
  )

  data class OnViewable(
    val runtimeSec: Int?
  )

  data class Artwork(
    val url: String?,
    val key: String?
  )
}
