/*
 * Plain immutable records the game detail page is built from, with a factory that makes the page's
 * view model. GameDetailPageData gathers images, text, related games, ratings and extra details
 * for one game. MoreGameDetailsData holds the secondary facts, most of them nullable.
 */
package com.netflix.mediaclient.ui.gdp.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.mediaclient.ui.gdp.viewmodel.contentAdvisory.ContentAdvisory
import java.util.UUID

/** What the game detail page shows of one game. */
data class GameDetailPageData(
    val portraitBillboardImageUrl: String,
    val landscapeBillboardImageUrl: String,
    val appIconImageUrl: String,
    val gameName: String,
    val subGameName: String?,
    val synopsis: String,
    val supplementalMessage: String,
    val mediaList: List<String>,
    val relatedGames: List<SimilarGame>,
    val advisory: ContentAdvisory,
    val certificationDescription: String?,
    val moreGameDetails: MoreGameDetailsData,
    val packageName: String,
    val orientation: GameOrientation,
    val sharedUuid: String,
    val sharedMetadataUUID: String?
)

enum class GameOrientation { PORTRAIT, LANDSCAPE }

data class SimilarGame(val id: Int, val name: String, val imageUrl: String, val sharedMetadataUUID: String?)

/**
 * The advisory and certification description appear here as well as on GameDetailPageData, so both
 * records carry them.
 */
data class MoreGameDetailsData(
    val genre: String?,
    val certification: String?,
    val certificationDescriptions: List<String>,
    val certificationContentDescription: String?,
    val advisory: ContentAdvisory,
    val certificationDescription: String?,
    val modes: List<String>?,
    val maxNumberOfPlayers: Int?,
    val minNumberOfPlayers: Int,
    val connectivityRequirements: String?,
    val compatibilityRequirements: String?,
    val allLanguages: List<String>?,
    val controllerSupport: Boolean?,
    val developer: String?,
    val version: String?,
    val releaseYear: Int?
)

/** Builds the page's view model; each page gets a new shared uuid. */
class GdpViewModelFactory(private val repo: DiscoveryRepo, private val gameId: Int, private val sharedMetadataUUID: String?) : ViewModelProvider.Factory {
    /**
     * create ignores modelClass and always builds a GdpViewModel, so the unchecked cast holds only
     * when that class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        GdpViewModel(repo, gameId, UUID.randomUUID().toString(), sharedMetadataUUID) as T
}
