/*
 * Describes one GraphQL query that fetches a game's detail page data for a single game id through
 * the Apollo client. The data class holds the five variables, and Apollo calls serializeVariables
 * to write them. It sends OPERATION_DOCUMENT under the name pinotGameDetailPage and reads the
 * reply through adapter() into Data, whose games list holds Game entries. A Game carries either
 * OnGame, filled from this document's "... on Game" fragments, or GameFragments, and only the
 * accessor that matches the constructor used can be read.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.PinotGameDetailPageQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.PinotGameDetailPageQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.PinotGameDetailPageQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.Badge
import com.netflix.nfgsdk.internal.graphql.data.fragment.BadgeOds
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameArtwork
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameCore
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameMaturitySystemTreatment
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameVideos
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameBillboard
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameDetails
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameInstallationInfo
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameSummary
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameTrailer
import com.netflix.nfgsdk.internal.graphql.data.type.ArtworkParams
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * Each ArtworkParams value feeds one artwork field in the document. imageParamsForGamesIcon goes
 * to the GameArtwork fragment, which similarGames also reads. The two billboard values go to
 * heroImageAsset and landscapeHeroImageAsset, and the trailer value goes to the recommended
 * trailer's artwork. All five are non-null, matching the ! types declared in the document.
 */
data class PinotGameDetailPageQuery(
    val gameId: Int,
    val imageParamsForGamesIcon: ArtworkParams,
    val imageParamsForGamesBillboardBackground: ArtworkParams,
    val imageParamsForLandscapeGamesBillboardBackground: ArtworkParams,
    val imageParamsForGamesTrailerStillImage: ArtworkParams
) : Query<PinotGameDetailPageQuery.Data> {
  override fun id(): String = "2dfe3ba4-7ea3-494e-8f52-6aa27ba5eabd"

  /**
   * Returns the full query text with every fragment it spreads, so the string alone is enough for
   * the server to run it.
   */
  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "pinotGameDetailPage"

  /**
   * Writes the five variables as JSON from this object's properties through the variables adapter.
   * The names written must match the $-variables declared in OPERATION_DOCUMENT.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    PinotGameDetailPageQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the response adapter so that it reads the JSON object under the data field into
   * Data.
   */
  override fun adapter(): Adapter<Data> = PinotGameDetailPageQuery_ResponseAdapter.Data.obj()

  /**
   * Builds the root field named data, typed QueryType. Its selections come from
   * PinotGameDetailPageQuerySelections and must match the shape that OPERATION_DOCUMENT asks for.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(PinotGameDetailPageQuerySelections.make()).build()

  /**
   * The list and each entry are nullable because the games field and its items may come back null.
   * The document asks for games with a one-item list holding gameId.
   */
  data class Data(
    val games: List<Game?>?
  ) : Query.Data

  /**
   * A game as this document reads it (its fragments under "... on Game": [onGame]), or as the
   * older document that data/adapter/GameAdapters.kt reads, whose fragments stand on the game
   * itself ([fragments]).
   */
  data class Game private constructor(
    val __typename: String,
    val unifiedEntityId: String,
    private val on: OnGame?,
    private val spread: GameFragments?
  ) {
    /**
     * Used for this document's response. It leaves the fragments side null, so reading fragments
     * on such a Game throws NullPointerException from the !! below.
     */
    constructor(__typename: String, unifiedEntityId: String, onGame: OnGame) : this(__typename, unifiedEntityId, onGame, null)

    /**
     * The reverse case: onGame stays null, and reading it throws NullPointerException.
     */
    constructor(__typename: String, unifiedEntityId: String, fragments: GameFragments) : this(__typename, unifiedEntityId, null, fragments)

    val onGame: OnGame get() = on!!

    val fragments: GameFragments get() = spread!!
  }

  /** The older document's fragments on Game (data/adapter/GameAdapters.kt). */
  data class GameFragments(
    val __typename: String,
    val coreFragment: GameCore,
    val queryFragment: GameQuery,
    val videosFragment: GameVideos,
    val badgeFragment: Badge,
    val badgeOdsFragment: BadgeOds,
    val maturitySystemTreatmentFragment: GameMaturitySystemTreatment
  )

  /**
   * Holds one typed fragment per spread inside "... on Game", in the document's order:
   * GameDetails, GameSummary, GameBillboard, GameTrailer, GameInstallationInfo, GameArtwork.
   */
  data class OnGame(
    val __typename: String,
    val gameDetails: GameDetails,
    val gameSummary: GameSummary,
    val gameBillboard: GameBillboard,
    val gameTrailer: GameTrailer,
    val gameInstallationInfo: GameInstallationInfo,
    val gameArtwork: GameArtwork
  )

  companion object {
    /**
     * Declared as a getter, so the string is built on each read. Each ${'$'} piece puts a literal
     * dollar sign before a variable name, so ${'$'}gameId becomes $gameId in the sent text.
     * GameDetails fixes its own artwork sizes, 450 wide for horizontal and 608 wide for vertical,
     * instead of taking a variable.
     */
    val OPERATION_DOCUMENT: String
      get() = "query pinotGameDetailPage(${'$'}gameId: Int!, ${'$'}imageParamsForGamesIcon: ArtworkParams!, ${'$'}imageParamsForGamesBillboardBackground: ArtworkParams!, ${'$'}imageParamsForLandscapeGamesBillboardBackground: ArtworkParams!, ${'$'}imageParamsForGamesTrailerStillImage: ArtworkParams!) { games: games(gameIds: [${'$'}gameId]) { __typename unifiedEntityId ... on Game { __typename ...GameDetails ...GameSummary ...GameBillboard ...GameTrailer ...GameInstallationInfo ...GameArtwork } } }  fragment GameContentAdvisory on Game { contentAdvisory { certificationValue certificationRatingId boardId boardName i18nRating maturityLevel reasons { iconId text } maturityDescription shortDescription } }  fragment SubGameInfo on Game { subGame { universalLinkUri displaySubtitle } }  fragment GameSummary on Game { __typename gameId unifiedEntityId title tags { displayName } ...GameContentAdvisory ...SubGameInfo }  fragment GameArtwork on Game { artwork: artwork(params: ${'$'}imageParamsForGamesIcon) { key url } }  fragment GameDetails on Game { contextualSynopsis(context: { textEvidenceUiContext: ODP } ) { text evidenceKey } orientation deviceCompatibility supportedLanguages version releaseYear taglineMessage(taglineRequest: { typedUiContext: ODP } ) { tagline } developer { name } features { modes maximumPlayers minimumPlayers requiresConnectivity hasControllerSupport } horizontalArtworks: artworks(params: { artworkType: GAME_ART_HORIZONTAL dimension: { width: 450 }  formats: [WEBP,JPG] } ) { key url } verticalArtworks: artworks(params: { artworkType: GAME_ART_VERTICAL dimension: { width: 608 }  formats: [WEBP,JPG] } ) { key url } similarGames { __typename ...GameSummary ...GameArtwork } }  fragment GameBillboard on Game { gameId promoVideo(context: { uiContext: GAME_BILLBOARD } ) { video { __typename videoId } } heroImageAsset: artwork(params: ${'$'}imageParamsForGamesBillboardBackground) { url key } landscapeHeroImageAsset: artwork(params: ${'$'}imageParamsForLandscapeGamesBillboardBackground) { url key } }  fragment GameTrailer on Game { gameId recommendedTrailer: promoVideo(context: { uiContext: BROWSE } ) { video { __typename videoId ... on Viewable { runtimeSec } artwork(params: ${'$'}imageParamsForGamesTrailerStillImage) { url key } } } }  fragment GameInstallationInfo on Game { gameId androidInstallation { minMemoryGb minSdkVersion packageSizeInMb numProcessors packageName appStoreUrl } }"
  }
}
