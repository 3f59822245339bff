package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableDoubleAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery as Q
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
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
import com.netflix.nfgsdk.internal.graphql.data.fragment.CpuFrequencyMetrics as Details
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameInstallationInfo as Install
import com.netflix.nfgsdk.internal.graphql.data.fragment.CpuFrequencyMetricsCollector as Summary
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameTrailer as Trailer
import com.netflix.nfgsdk.internal.graphql.data.fragment.SubGameInfo
import com.netflix.nfgsdk.internal.graphql.data.type.onNetflixUiHidden

/** The game detail page's response: one game with the fragments its document spreads. */
object PinotGameDetailPageQuery_ResponseAdapter {
  private val str = NullableStringAdapter
  private val int = NullableIntAdapter
  private val advisory = model<Advisory>(key("contentAdvisory", model<Advisory.ContentAdvisory>(key("certificationValue", str),
    key("certificationRatingId", int), key("boardId", int), key("boardName", str), key("i18nRating", str), key("maturityLevel", int),
    key("reasons", model<Advisory.Reason>(key("iconId", int), key("text", str)).objects()), key("maturityDescription", str),
    key("shortDescription", str)).nullableObj()))
  private val subGame = model<SubGameInfo>(key("subGame", model<SubGameInfo.SubGame>(key("universalLinkUri", str), key("displaySubtitle", str)).nullableObj()))
  private val summary = model<Summary>(typeName, key("gameId", IntAdapter), key("unifiedEntityId", StringAdapter), key("title", str),
    key("tags", model<Summary.Tag>(key("displayName", str)).objects()), spread(null, advisory), spread(null, subGame))
  private val artwork = model<GameArtwork>(key("artwork", model<GameArtwork.Artwork>(key("key", str), key("url", str)).nullableObj()))
  private val strings = StringAdapter.list().nullable()
  private val details = model<Details>(key("contextualSynopsis", model<Details.ContextualSynopsis>(key("text", str), key("evidenceKey", str)).nullableObj()),
    key("orientation", enumOf<onNetflixUiHidden>().nullable()), key("deviceCompatibility", str), key("supportedLanguages", strings),
    key("version", str), key("releaseYear", int), key("taglineMessage", model<Details.TaglineMessage>(key("tagline", str)).nullableObj()),
    key("developer", model<Details.Developer>(key("name", str)).nullableObj()),
    key("features", model<Details.Features>(key("modes", strings), key("maximumPlayers", int), key("minimumPlayers", int),
      key("requiresConnectivity", str), key("hasControllerSupport", str)).nullableObj()),
    key("horizontalArtworks", model<Details.HorizontalArtwork>(key("key", str), key("url", str)).objects()),
    key("verticalArtworks", model<Details.VerticalArtwork>(key("key", str), key("url", str)).objects()),
    key("similarGames", model<Details.SimilarGame>(typeName, spread(null, summary), spread(null, artwork)).obj(true).nullable().list().nullable()))
  private val billboard = model<Billboard>(key("gameId", IntAdapter),
    key("promoVideo", model<Billboard.PromoVideo>(key("video", model<Billboard.Video>(typeName, key("videoId", IntAdapter)).nullableObj())).nullableObj()),
    key("heroImageAsset", model<Billboard.HeroImageAsset>(key("url", str), key("key", str)).nullableObj()),
    key("landscapeHeroImageAsset", model<Billboard.LandscapeHeroImageAsset>(key("url", str), key("key", str)).nullableObj()))
  private val trailer = model<Trailer>(key("gameId", IntAdapter), key("recommendedTrailer", model<Trailer.RecommendedTrailer>(key("video",
    model<Trailer.Video>(typeName, key("videoId", IntAdapter), key("artwork", model<Trailer.Artwork>(key("url", str), key("key", str)).nullableObj()),
      spread(null, model<Trailer.OnViewable>(key("runtimeSec", int)))).nullableObj())).nullableObj()))
  private val install = model<Install>(key("gameId", IntAdapter), key("androidInstallation", model<Install.AndroidInstallation>(
    key("minMemoryGb", NullableDoubleAdapter), key("minSdkVersion", int), key("packageSizeInMb", NullableDoubleAdapter), key("numProcessors", int),
    key("packageName", str), key("appStoreUrl", str)).nullableObj()))
  private val onGame = model<Q.OnGame>(typeName, spread(null, details), spread(null, summary), spread(null, billboard), spread(null, trailer),
    spread(null, install), spread(null, artwork))
  val Data = model<Q.Data>(key("games", model<Q.Game>(typeName, key("unifiedEntityId", StringAdapter), spread("Game", onGame)).objects()))
}

object PinotGameDetailPageQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Q, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "gameId" to value.gameId,
    "imageParamsForGamesIcon" to value.imageParamsForGamesIcon, "imageParamsForGamesBillboardBackground" to value.imageParamsForGamesBillboardBackground,
    "imageParamsForLandscapeGamesBillboardBackground" to value.imageParamsForLandscapeGamesBillboardBackground,
    "imageParamsForGamesTrailerStillImage" to value.imageParamsForGamesTrailerStillImage)
}
