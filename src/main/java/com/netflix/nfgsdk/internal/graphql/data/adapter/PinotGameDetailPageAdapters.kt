/*
 * Builds the reader for the game detail page query response and the writer for its variables.
 * Small field models for advisory, sub game, artwork, billboard, trailer and installation are
 * combined through spread into the OnGame model. Game wraps OnGame together with its type name and
 * unifiedEntityId, and Data holds the games field. The variables writer sends the game id and the
 * four image parameter inputs.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery as Q
import com.netflix.nfgsdk.internal.graphql.data.adapters.fields
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.objects
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameArtwork
import com.netflix.nfgsdk.internal.graphql.data.fragment.SystemMetricsLogger as Billboard
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameContentAdvisory as Advisory
import com.netflix.nfgsdk.internal.graphql.data.fragment.CpuFrequencyFragmentAdapters
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameInstallationInfo as Install
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameTrailer as Trailer
import com.netflix.nfgsdk.internal.graphql.data.fragment.SubGameInfo
import com.netflix.nfgsdk.internal.graphql.data.fragment.readCoreStats

/** The game detail page's response: one game with the fragments its document spreads. */
object PinotGameDetailPageQuery_ResponseAdapter {
  /**
   * str and int are the nullable variants, so fields built with them accept JSON null, while
   * fields that use IntAdapter or StringAdapter directly must be present and non-null.
   */
  private val str = NullableStringAdapter
  private val int = NullableIntAdapter
  /**
   * contentAdvisory may be null as a whole, and every scalar inside it, including each reason's
   * iconId and text, is nullable too.
   */
  internal val advisory = model<Advisory>(key("contentAdvisory", model<Advisory.ContentAdvisory>(key("certificationValue", str),
    key("certificationRatingId", int), key("boardId", int), key("boardName", str), key("i18nRating", str), key("maturityLevel", int),
    key("reasons", model<Advisory.Reason>(key("iconId", int), key("text", str)).objects()), key("maturityDescription", str),
    key("shortDescription", str)).nullableObj()))
  internal val subGame = model<SubGameInfo>(key("subGame", model<SubGameInfo.SubGame>(key("universalLinkUri", str), key("displaySubtitle", str)).nullableObj()))
  /**
   * summary and details come ready-made from other adapter objects and are used only as spreads
   * inside onGame.
   */
  private val summary = readCoreStats.CpuFrequencyMetricsCollectorAdapter
  /**
   * advisory, subGame and artwork are internal rather than private, so code elsewhere in the
   * module can refer to them.
   */
  internal val artwork = model<GameArtwork>(key("artwork", model<GameArtwork.Artwork>(key("key", str), key("url", str)).nullableObj()))
  private val details = CpuFrequencyFragmentAdapters.CpuFrequencyMetricsAdapter
  /**
   * gameId and videoId use IntAdapter and are required, while promoVideo, video and both hero
   * image assets are each nullable at their own level.
   */
  private val billboard = model<Billboard>(key("gameId", IntAdapter),
    key("promoVideo", model<Billboard.PromoVideo>(key("video", model<Billboard.Video>(typeName, key("videoId", IntAdapter)).nullableObj())).nullableObj()),
    key("heroImageAsset", model<Billboard.HeroImageAsset>(key("url", str), key("key", str)).nullableObj()),
    key("landscapeHeroImageAsset", model<Billboard.LandscapeHeroImageAsset>(key("url", str), key("key", str)).nullableObj()))
  /**
   * runtimeSec comes from a spread with no type name, read alongside the typename, videoId and
   * artwork of the same video object.
   */
  private val trailer = model<Trailer>(key("gameId", IntAdapter), key("recommendedTrailer", model<Trailer.RecommendedTrailer>(key("video",
    model<Trailer.Video>(typeName, key("videoId", IntAdapter), key("artwork", model<Trailer.Artwork>(key("url", str), key("key", str)).nullableObj()),
      spread(null, model<Trailer.OnViewable>(key("runtimeSec", int)))).nullableObj())).nullableObj()))
  /**
   * Memory and package size are read as doubles and SDK level and processor count as nullable
   * ints, and none of them is range-checked here.
   */
  private val install = model<Install>(key("gameId", IntAdapter), key("androidInstallation", model<Install.AndroidInstallation>(
    key("minMemoryGb", NullableDoubleAdapter), key("minSdkVersion", int), key("packageSizeInMb", NullableDoubleAdapter), key("numProcessors", int),
    key("packageName", str), key("appStoreUrl", str)).nullableObj()))
  /**
   * All six fragment models are spread with null as their type name, unlike the Game spread below,
   * which names "Game".
   */
  private val onGame = model<Q.OnGame>(typeName, spread(null, details), spread(null, summary), spread(null, billboard), spread(null, trailer),
    spread(null, install), spread(null, artwork))
  /**
   * values and the constructor lambda share three slots in field-list order (0 typename, 1
   * unifiedEntityId, 2 onGame), so adding a field means extending both in step or the casts pick
   * the wrong value; slot 2 is cast to non-null Q.OnGame.
   */
  private val game = fields<Q.Game>(typeName, key("unifiedEntityId", StringAdapter), spread("Game", onGame),
    values = { listOf(it.__typename, it.unifiedEntityId, it.onGame) }) { Q.Game(it[0] as String, it[1] as String, it[2] as Q.OnGame) }
  val Data = model<Q.Data>(key("games", game.objects()))
}

object PinotGameDetailPageQuery_VariablesAdapter {
  /**
   * The five inputs are written under these names in this order, each taken straight from the
   * query value.
   */
  fun serializeVariables(writer: JsonWriter, value: Q, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "gameId" to value.gameId,
    "imageParamsForGamesIcon" to value.imageParamsForGamesIcon, "imageParamsForGamesBillboardBackground" to value.imageParamsForGamesBillboardBackground,
    "imageParamsForLandscapeGamesBillboardBackground" to value.imageParamsForLandscapeGamesBillboardBackground,
    "imageParamsForGamesTrailerStillImage" to value.imageParamsForGamesTrailerStillImage)
}
