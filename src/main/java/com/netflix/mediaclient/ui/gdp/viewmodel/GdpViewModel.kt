package com.netflix.mediaclient.ui.gdp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.AdvisoryBoard
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisory
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisoryIcon
import com.netflix.nfgsdk.internal.graphql.data.PinotGameDetailPageQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.CpuFrequencyMetricsCollector
import com.netflix.nfgsdk.internal.graphql.data.fragment.Utilities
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

    private val mutableState = MutableStateFlow<Async<GameDetailPageData>>(Async.Uninitialized)

    /**
     * Reactive state consumed by the UI layer.
     */
    val state: StateFlow<Async<GameDetailPageData>> = mutableState

    /**
     * Each call launches a new fetch without cancelling earlier ones, so the last fetch to finish
     * sets the state.
     */
    fun fetchGame() {
        // Set synchronously, before the coroutine starts, so collectors see Loading before any
        // result. No previous value is carried over.
        mutableState.value = Async.Loading()
        viewModelScope.launch {
            runCatching {
                discoveryRepo.diff(gameId)
            }.onSuccess { game ->
                // Mapping runs outside runCatching, so its errors are not turned into Fail
                mutableState.value = Async.Success(game.mapPinotToGdpData())
            }.onFailure { error ->
                mutableState.value = Async.Fail(error)
            }
        }
    }

    /**
     * Missing texts default to empty strings and missing lists to empty lists. A missing numeric
     * value in the details defaults to 1 and a missing id to -1.
     */
    private fun PinotGameDetailPageQuery.Game.mapPinotToGdpData(): GameDetailPageData {
        val contentAdvisory = this.putMetric().diff().toContentAdvisory()
        val moreDetailsAdvisory = this.putMetric().diff().toContentAdvisory()
        return GameDetailPageData(
            this.putMetric().putMetric().set()?.getMetric() ?: "",
            this.putMetric().putMetric().getMetric()?.set() ?: "",
            this.putMetric().getMetrics().set()?.set() ?: "",
            this.putMetric().diff().getMetric() ?: "",
            this.putMetric().diff().equals().putMetric()?.getMetric(),
            this.putMetric().getMetric().putMetric()?.CompositeMetrics() ?: "",
            this.putMetric().getMetric().equals()?.getMetric() ?: "",
            when (this.putMetric().getMetric().CompositeMetrics()) {
                // The item list depends on orientation: portrait and landscape read different
                // lists, and any other value yields an empty list.
                dumpExlusiveSessions.PORTRAIT -> {
                    this.putMetric().getMetric().CompositeMetricsCollector()?.mapNotNull { it.getMetric() } ?: listOf()
                }
                dumpExlusiveSessions.LANDSCAPE ->  {
                    this.putMetric().getMetric().getSnapshot()?.mapNotNull { it.CompositeMetrics()} ?: listOf()
                }
                else -> listOf()
            },
            this.putMetric().getMetric().CompositeMetricsCollectorBuilder()?.map {
                // A null entry still produces an item, filled with these defaults rather than
                // being dropped.
                SimilarGame(
                    it?.diff()?.set() ?: -1,
                    it?.diff()?.getMetric() ?: "",
                    it?.diff()?.diff()?.firstOrNull()?.putMetric() ?: "",
                    it?.getMetric()?.set()?.set() ?: "",
                    it?.diff()?.putMetric() ?: "",
                    sharedMetadataUUID
                )
            } ?: listOf(),
            contentAdvisory,
            contentAdvisory.ratingShortDescription,
            MoreGameDetailsData(
                this.putMetric().diff().diff()?.firstOrNull()?.putMetric(),
                this.putMetric().diff().getMetrics().set()?.putMetric(),
                moreDetailsAdvisory.getAdditionalValues(),
                moreDetailsAdvisory.i18nRating,
                moreDetailsAdvisory,
                moreDetailsAdvisory.ratingShortDescription,
                this.putMetric().getMetric().setIsValid()?.diff(),
                this.putMetric().getMetric().setIsValid()?.CompositeMetrics(),
                this.putMetric().getMetric().setIsValid()?.getMetric()?.toInt() ?: 1,
                this.putMetric().getMetric().setIsValid()?.set(),
                this.putMetric().getMetric().set(),
                this.putMetric().getMetric().getMetric(),
                (this.putMetric().getMetric().setIsValid()?.putMetric() ?: "").toBooleanStrictOrNull(),
                this.putMetric().getMetric().isValid()?.getMetric(),
                this.putMetric().getMetric().diff(),
                this.putMetric().getMetric().getMetrics()
            ),
            this.putMetric().isValid().getMetric()!!.putMetric(),
            when (this.putMetric().getMetric().CompositeMetrics()) {
                // Any value other than portrait, including unknown ones, maps to LANDSCAPE.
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
        // Null texts are kept here and removed only at the end. An icon list of all-null texts
        // therefore still counts as non-empty, hides the rating description and yields an empty
        // list.
        val iconTexts = this.icons?.map { it?.text }
        val values = if (!iconTexts.isNullOrEmpty()) {
            iconTexts
        } else {
            this.ratingDescription?.let { listOf(it) }
        }
        // Example: icon texts "A" and null give ["A"]. No icons with description "D" give ["D"].
        // Neither gives an empty list.
        return values?.filterNotNull() ?: emptyList()
    }

    /**
     * Fields with no source are null and both floats are 0. Icon parts that are missing become
     * empty strings.
     */
    private fun CpuFrequencyMetricsCollector.toContentAdvisory(): ContentAdvisory {
        val rating = this.getMetrics().set()
        val advisoryBoard = rating.getAdvisoryBoard()
        return ContentAdvisory(
            rating?.getMetric(),
            null,
            null,
            null,
            rating?.getMetrics()?.map {
                ContentAdvisoryIcon(
                    it?.CompositeMetrics() ?: "",
                    it?.putMetric()?.toString() ?: "",
                )
            }?.toList() ?: emptyList(),
            null,
            advisoryBoard,
            rating?.isValid()?.toString(),
            rating?.putMetric(),
            null,
            rating?.equals(),
            rating?.setIsValid(),
            null,
            0.0f,
            0.0f,
            null,
            null
        )
    }

    /**
     * A null receiver or a missing value yields null instead of a board.
     */
    private fun Utilities.putMetric?.getAdvisoryBoard(): AdvisoryBoard? {
        return this?.CompositeMetrics()?.let { AdvisoryBoard.getAdvisoryBoard( it ) }
    }
}
