/*
 * GdpViewModel loads one game's detail page through the repository and publishes progress as Async
 * states on a StateFlow. fetchGame sets Loading, fetches in viewModelScope, then maps the result
 * with mapPinotToGdpData into GameDetailPageData for Success, or publishes Fail with the error.
 * Mapping replaces missing fields with empty strings, empty lists, -1 or fixed defaults, and
 * builds advisories through toContentAdvisory and getAdvisoryBoard. sharedUUID and
 * sharedMetadataUUID pass straight into the page data, and sharedMetadataUUID also goes into each
 * similar game.
 */
package com.netflix.mediaclient.ui.gdp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.AdvisoryBoard
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisory
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisoryIcon
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.CpuFrequencyMetricsCollector
import com.netflix.nfgsdk.internal.graphql.data.fragment.GameContentAdvisory
import com.netflix.nfgsdk.internal.graphql.data.type.dumpExlusiveSessions
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel responsible for fetching and managing the state of the Game Detail Page (GDP).
 *
 * @param discoveryRepo The data source for GDP content.
 * @param gameId The unique ID of the game to fetch details for.
 */
class GdpViewModel (
    private val discoveryRepo: DiscoveryRepo,
    private val gameId: Int,
    private val sharedUUID: String,
    private val sharedMetadataUUID: String?
) : ViewModel() {

    /**
     * Holds Uninitialized until fetchGame first runs; only this class writes it, and the UI reads
     * it through state.
     */
    private val mutableState = MutableStateFlow<Async<GameDetailPageData>>(Async.Uninitialized)

    /**
     * Reactive state consumed by the UI layer.
     */
    val state: StateFlow<Async<GameDetailPageData>> = mutableState

    /**
     * Loading is published synchronously, before the coroutine starts, and carries no earlier
     * value. Repeated calls launch independent fetches, and whichever finishes last sets the final
     * state.
     */
    fun fetchGame() {
        mutableState.value = Async.Loading()
        viewModelScope.launch {
            // Fail keeps only the error, so the UI gets no data back on failure.
            runCatching {
                discoveryRepo.fetchGameDetail(gameId)
            }.onSuccess { game ->
                // Mapping runs outside runCatching, so its errors are not turned into Fail
                mutableState.value = Async.Success(game.mapPinotToGdpData())
            }.onFailure { error ->
                mutableState.value = Async.Fail(error)
            }
        }
    }

    private fun PinotGameDetailPageQuery.Game.mapPinotToGdpData(): GameDetailPageData {
        val game = this.onGame
        val details = game.gameDetails
        val contentAdvisory = game.gameSummary.toContentAdvisory()
        val moreDetailsAdvisory = game.gameSummary.toContentAdvisory()
        // Arguments are positional and follow the constructor's order. Controller support is
        // parsed strictly: "true" gives true, "false" gives false, and a missing value becomes "",
        // which gives null, as does "TRUE". A missing minimum player count defaults to 1.
        return GameDetailPageData(
            game.gameBillboard.heroImageAsset?.url ?: "",
            game.gameBillboard.landscapeHeroImageAsset?.url ?: "",
            game.gameArtwork.artwork?.url ?: "",
            game.gameSummary.title ?: "",
            game.gameSummary.subGameInfo.subGame?.displaySubtitle,
            details.contextualSynopsis?.text ?: "",
            details.taglineMessage?.tagline ?: "",
            when (details.orientation) {
                // Only the artwork set matching the orientation is used, and entries with a null
                // url are dropped; for example, PORTRAIT with urls [a, null, b] yields [a, b].
                dumpExlusiveSessions.PORTRAIT -> {
                    details.verticalArtworks?.mapNotNull { it.url } ?: listOf()
                }
                dumpExlusiveSessions.LANDSCAPE ->  {
                    details.horizontalArtworks?.mapNotNull { it.url } ?: listOf()
                }
                else -> listOf()
            },
            details.similarGames?.map {
                // Null similar-game entries are kept rather than skipped; they become id -1 with
                // an empty title and artwork url.
                SimilarGame(
                    it?.gameSummary?.gameId ?: -1,
                    it?.gameSummary?.title ?: "",
                    it?.gameArtwork?.artwork?.url ?: "",
                    sharedMetadataUUID
                )
            } ?: listOf(),
            contentAdvisory,
            contentAdvisory.ratingShortDescription,
            MoreGameDetailsData(
                game.gameSummary.tags?.firstOrNull()?.displayName,
                game.gameSummary.gameContentAdvisory.contentAdvisory?.certificationValue,
                moreDetailsAdvisory.getAdditionalValues(),
                moreDetailsAdvisory.i18nRating,
                moreDetailsAdvisory,
                moreDetailsAdvisory.ratingShortDescription,
                details.features?.modes,
                details.features?.maximumPlayers,
                details.features?.minimumPlayers ?: 1,
                details.features?.requiresConnectivity,
                details.deviceCompatibility,
                details.supportedLanguages,
                (details.features?.hasControllerSupport ?: "").toBooleanStrictOrNull(),
                details.developer?.name,
                details.version,
                details.releaseYear
            ),
            game.gameInstallationInfo.androidInstallation?.packageName ?: "",
            when (details.orientation) {
                // An unknown orientation falls back to LANDSCAPE here, while the artwork list for
                // the same case stays empty.
                dumpExlusiveSessions.PORTRAIT -> GameOrientation.PORTRAIT
                dumpExlusiveSessions.LANDSCAPE -> GameOrientation.LANDSCAPE
                else -> GameOrientation.LANDSCAPE
            },
            sharedUUID,
            sharedMetadataUUID
        )
    }

    /**
     * Icon texts of the advisory, or its rating description when there are none.
     */
    internal fun ContentAdvisory.getAdditionalValues(): List<String> {
        // Null texts are kept at this step, so icons whose texts are all null still count as
        // non-empty and block the rating fallback; filterNotNull then reduces them to an empty
        // list.
        val iconTexts = this.icons?.map { it?.text }
        val values = if (!iconTexts.isNullOrEmpty()) {
            iconTexts
        } else {
            // A null ratingDescription gives null here, which the return turns into an empty list.
            this.ratingDescription?.let { listOf(it) }
        }
        return values?.filterNotNull() ?: emptyList()
    }

    private fun CpuFrequencyMetricsCollector.toContentAdvisory(): ContentAdvisory {
        // When the advisory is null, every field below becomes null and the icon list is empty.
        val rating = this.gameContentAdvisory.contentAdvisory
        val advisoryBoard = rating.getAdvisoryBoard()
        return ContentAdvisory(
            rating?.certificationValue,
            rating?.reasons?.map {
                // A missing reason text or icon id becomes an empty string.
                ContentAdvisoryIcon(
                    it?.text ?: "",
                    it?.iconId?.toString() ?: "",
                )
            }?.toList() ?: emptyList(),
            advisoryBoard,
            rating?.certificationRatingId?.toString(),
            rating?.i18nRating,
            rating?.maturityDescription,
            rating?.shortDescription
        )
    }

    /**
     * A null advisory or boardId returns null without looking up a board.
     */
    private fun GameContentAdvisory.ContentAdvisory?.getAdvisoryBoard(): AdvisoryBoard? {
        return this?.boardId?.let { AdvisoryBoard.getAdvisoryBoard( it ) }
    }
}
