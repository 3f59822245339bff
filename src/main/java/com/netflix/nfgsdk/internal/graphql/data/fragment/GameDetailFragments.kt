/*
 * Declares fragment models for the game detail page, with nested types that follow the selected
 * objects, plus aliases that give the models other names.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Fragment

/** The game detail page's fragments that no other file declares. */
data class GameContentAdvisory(val contentAdvisory: ContentAdvisory?) : Fragment.Data {
  /**
   * Every advisory field is nullable, down to the reasons list and each of its elements.
   */
  data class ContentAdvisory(val certificationValue: String?, val certificationRatingId: Int?, val boardId: Int?, val boardName: String?,
    val i18nRating: String?, val maturityLevel: Int?, val reasons: List<Reason?>?, val maturityDescription: String?, val shortDescription: String?)

  data class Reason(val iconId: Int?, val text: String?)
}

data class GameArtwork(val artwork: Artwork?) : Fragment.Data {
  data class Artwork(val key: String?, val url: String?)
}

/**
 * gameId is the only required value; any installation requirement may be missing.
 */
data class GameInstallationInfo(val gameId: Int, val androidInstallation: AndroidInstallation?) : Fragment.Data {
  data class AndroidInstallation(val minMemoryGb: Double?, val minSdkVersion: Int?, val packageSizeInMb: Double?, val numProcessors: Int?,
    val packageName: String?, val appStoreUrl: String?)
}

typealias Utilities = GameContentAdvisory
typealias SystemMetricsCollector = GameArtwork
/**
 * logEvent names SubGameInfo, which is declared with the section fragments.
 */
typealias logEvent = SubGameInfo
