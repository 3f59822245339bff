/*
 * Backs the discovery menu screen. It loads a server-driven page of game sections through
 * DiscoveryRepo and exposes it, along with loading, connectivity, current-game, logo and billboard
 * state, as read-only StateFlows. It also sends entity clicks and impressions to logging and to
 * GameDetailLauncher. A full page fetch replaces the view state with LOADING, then with either the
 * parsed page at IDLE or an empty ERROR state; the paging calls merge new sections or entities
 * into the page already held. The current game title and logo URL are seeded from stored metrics
 * at construction and written back whenever a fetch supplies newer values, so a later instance
 * starts from them.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.apollographql.apollo.exception.DefaultApolloException
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.games.discovery.cl.DiscoveryCl
import com.netflix.games.discovery.models.GameTrackingInfo
import com.netflix.games.discovery.uiInfra.api.DiscoveryRepo
import com.netflix.games.AppContextHolder
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.ui.kids.KidsConfigImpl
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.common.InternetState
import com.netflix.mediaclient.util.getProcessorCountFromProc
import com.netflix.mediaclient.util.GameDetailLauncher
import com.netflix.nfgsdk.internal.graphql.data.CurrentGameBillboardQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * dataProcessingDispatcher, which defaults to Dispatchers.Default, is used only for the click and
 * impression logging coroutines; every network fetch here runs on viewModelScope's default
 * dispatcher.
 */
class DiscoveryViewModel(
    private val discoveryRepo: DiscoveryRepo,
    private val authRepo: AuthRepository,
    private val discoveryCl: DiscoveryCl,
    private val menuSettingType: MenuSettingType,
    private val dataProcessingDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ViewModel() {

    /**
     * A full page fetch replaces this state wholesale, which drops any earlier data, while the
     * paging methods build the new state from the current one.
     */
    private val _discoveryViewState = MutableStateFlow(DiscoveryViewState())
    val discoveryViewState = _discoveryViewState.asStateFlow()

    /**
     * Starts as ONLINE.
     */
    private val _internetState = MutableStateFlow(InternetState.ONLINE)
    val internetState = _internetState.asStateFlow()

    /**
     * Read once at construction with an empty default, and a null result also falls back to empty;
     * the !! makes construction throw if AppContextHolder has no context yet.
     */
    private val gameName: String = getProcessorCountFromProc.getMetric(
        AppContextHolder.context()!!,
        "gameNameForDiscoveryMenu", ""
    ) ?: ""

    private val gameLogoUrl: String = getProcessorCountFromProc.getMetric(
        AppContextHolder.context()!!,
        "netflixGameLogoUrlForDiscoveryMenu", ""
    ) ?: ""

    /**
     * Seeded with the stored title only; updateCurrentGame later attaches the section and may
     * replace the title.
     */
    private val _currentGameState = MutableStateFlow(
        CurrentGame(title = gameName)
    )
    val currentGameState = _currentGameState.asStateFlow()

    /**
     * Starts from the stored logo URL, possibly empty, until a fetch returns a non-blank one.
     */
    private val _gamesLogoState = MutableStateFlow(
        gameLogoUrl
    )
    val gamesLogoState = _gamesLogoState.asStateFlow()

    // Takes the current game from the page's first section when it is a single-item section
    // and remembers its app name in shared preferences.
    private fun updateCurrentGame(pageData: ServerElementPageData.PageData): ServerElementPageData.PageData {
        // Only the first section is inspected; an empty section list, or a first section that is
        // not a single item, leaves the current game unchanged.
        val section = pageData.sections.firstOrNull()
        if (section != null) {
            val singleItem = section as? ServerElementSectionData.SingleItemSectionData
            if (singleItem != null) {
                var title: String? = null
                // A title is taken only when the single item is an AppIcon whose game has a title;
                // otherwise title stays null.
                val appName = (singleItem.entity as? ServerElementEntityData.AppIcon)?.game?.title
                if (appName != null) {
                    // A failed write is logged but not rethrown, so the page still loads and the
                    // title still updates.
                    runCatching {
                        getProcessorCountFromProc.putMetric(
                            AppContextHolder.context()!!,
                            "gameNameForDiscoveryMenu", appName
                        )
                    }.onFailure {
                        Log.error(logTag, "Failed to store app name in shared pref $it")
                    }
                    title = appName
                }
                // Keeps the previous title when none was found but still attaches this section;
                // for example, with a stored title "A" and an AppIcon without a game title, the
                // state becomes CurrentGame("A", section).
                _currentGameState.update { CurrentGame(title ?: it.title, singleItem) }
            }
        }
        // Returns its input unchanged so it can be used inline when building the view state.
        return pageData
    }

    // Only members outside kids mode get the game page; it is loaded once, or again after an error without data.
    fun checkAndFetchGamePage(context: Context) {
        val kidsModeEnabled = KidsConfigImpl(context).isKidsModeEnabled()
        if (authRepo.getUserType() == UserType.MEMBER && !kidsModeEnabled) {
            // INITIAL means no fetch has started in this instance; LOADING and IDLE skip fetching,
            // so repeated calls while the menu is shown send no duplicate requests.
            if (discoveryViewState.value.pageLoadingState == LoadingState.INITIAL) {
                fetchGamePage()
                return
            }
            // fetchGamePage sets ERROR only together with empty data, so this retries after a
            // failed full load.
            if (discoveryViewState.value.pageLoadingState == LoadingState.ERROR &&
                discoveryViewState.value.data == null
            ) {
                fetchGamePage()
            }
            return
        }
        // Non-members and kids mode reset to the default state, dropping any page already shown.
        _discoveryViewState.value = DiscoveryViewState()
    }

    private fun fetchGamePage() {
        discoveryCl.logPageFetch()
        // Moving to LOADING before launching keeps checkAndFetchGamePage from starting a second
        // load while this one runs; it also clears the previous data.
        _discoveryViewState.update { DiscoveryViewState(pageLoadingState = LoadingState.LOADING) }
        viewModelScope.launch {
            runCatching {
                discoveryRepo.fetchMenuPage(menuSettingType.path)
            }.onFailure {
                discoveryCl.logError(
                    "Failed to fetch game page" +
                            " - status:" +
                            " - error msg: $it"
                )
                _discoveryViewState.update {
                    DiscoveryViewState(pageLoadingState = LoadingState.ERROR)
                }
            }.onSuccess { response ->
                val pageData = response.pinotGamesSdkHomePage?.pinotSectionListPage?.let { ServerElementPageData.PageData(it) }
                if (pageData == null) {
                    discoveryCl.logError("Failed to fetch game page")
                    _discoveryViewState.update {
                        DiscoveryViewState(pageLoadingState = LoadingState.ERROR)
                    }
                } else {
                    _discoveryViewState.update {
                        DiscoveryViewState(updateCurrentGame(pageData), LoadingState.IDLE)
                    }
                }
                // The logo is handled separately from the page result, so a response without page
                // data can still refresh the logo; a null or blank URL keeps the previous one.
                val logoUrl = response.globalAssets?.firstOrNull()?.artwork?.url
                if (!logoUrl.isNullOrBlank()) {
                    getProcessorCountFromProc.putMetric(
                        AppContextHolder.context()!!,
                        "netflixGameLogoUrlForDiscoveryMenu", logoUrl
                    )
                    _gamesLogoState.update { logoUrl }
                }
            }
        }
    }

    /**
     * Null until the first successful billboard fetch.
     */
    private val _billboardState = MutableStateFlow<CurrentGameBillboardQuery.Game?>(null)
    val billboardState = _billboardState.asStateFlow()

    /** The current game's billboard (its hero image); the last one stays when the server can't answer. */
    fun fetchCurrentGameBillboard() {
        viewModelScope.launch {
            // Each call starts its own request, so overlapping calls update the state in the order
            // they finish.
            runCatching { discoveryRepo.fetchCurrentGameBillboard() }
                .onSuccess { game -> _billboardState.update { game } }
                .onFailure { discoveryCl.logError("Failed to fetch the current game's billboard - error msg: $it") }
        }
    }

    /**
     * Loads the sections after pageData.endCursor and merges them with the sections already shown.
     */
    fun fetchMoreSection(pageData: ServerElementPageData.PageData) {
        viewModelScope.launch {
            // On success the new PageData is built from the new section list and the state's
            // current data, not from the argument, while the cursor still comes from the argument.
            runCatching {
                discoveryRepo.fetchMenuPage(
                    menuSettingType.path,
                    pageData.endCursor
                ).pinotGamesSdkHomePage?.pinotSectionListPage ?: throw DefaultApolloException("No data found in response")
            }.onFailure {
                discoveryCl.logError(
                    "Failed to fetch game page" +
                            " - status:" +
                            " - error msg: $it"
                )
                // A failed page keeps the existing data and only sets the loading state back to
                // IDLE.
                _discoveryViewState.update {
                    it.copy(pageLoadingState = LoadingState.IDLE)
                }
            }.onSuccess { newPage ->
                _discoveryViewState.update { currentState ->
                    DiscoveryViewState(
                        ServerElementPageData.PageData(newPage, currentState.data),
                        LoadingState.IDLE
                    )
                }
            }
        }
    }

    /**
     * Only EntityListSectionData sections start a request; other section types leave the state as
     * it is.
     */
    fun fetchMoreGamesForSection(sectionData: ServerElementSectionData) {
        when (sectionData) {

            is ServerElementSectionData.EntityListSectionData -> {
                viewModelScope.launch {
                    runCatching {
                        // Requests the entities after the section's endCursor, looked up by
                        // section id.
                        discoveryRepo.fetchSectionEntities(
                            sectionData.id,
                            sectionData.endCursor
                        )
                    }.onFailure {
                        discoveryCl.logError(
                            "Failed to load more carousel entities" +
                                    " - status:" +
                                    " - error msg: $it"
                        )
                        _discoveryViewState.update {
                            it.copy(pageLoadingState = LoadingState.IDLE)
                        }
                    }.onSuccess { entities ->
                        _discoveryViewState.update { currentState ->
                            val updatedPageData = currentState.data?.let {
                                // The current data is rebuilt through withMoreEntities with the
                                // section id and the fetched entities; if the state holds no data
                                // by then, it stays null.
                                it.withMoreEntities(
                                    sectionData.id,
                                    entities
                                )
                            }
                            // The state always returns to IDLE, even when there was no page data
                            // to extend.
                            DiscoveryViewState(updatedPageData, LoadingState.IDLE) }
                    }
                }
            }
            else -> {
                DiscoveryViewState(pageLoadingState = LoadingState.IDLE)
            }
        }
    }

    override fun onCleared() {}

    fun onEntityClicked(serverElementEntityData: ServerElementEntityData, context: Context) {

        // One id from sharedUuid is passed to both the click log and the launched screen, so both
        // carry the same value.
        val authId = discoveryCl.sharedUuid()
        when (serverElementEntityData) {
            is ServerElementEntityData.AppIcon -> {
                val action = serverElementEntityData.treatment.onPress
                val actionUrl = action?.anyAction
                val actionType = actionUrl?.__typename
                // Only two action types map to a logged destination; display-page and unknown
                // actions log a null destination.
                val destination = when (actionType) {
                    "PinotNavigateToAppStoreAction" -> "store"
                    "PinotNavigateToNetflixAppAction" -> "netflixApp"
                    else -> null
                }
                // Logging runs in its own coroutine on the processing dispatcher, so the
                // navigation below goes ahead without waiting for it.
                viewModelScope.launch(dataProcessingDispatcher) {
                    onAppIconEntityClickedLog(serverElementEntityData, destination, authId)
                }
                when (actionType) {
                    "PinotNavigateToAppStoreAction" -> {
                        // packageName is passed to openStore as the title id; without it the click
                        // opens nothing.
                        val titleId = actionUrl?.packageName
                        if (titleId != null) {
                            val assetId = serverElementEntityData.game?.unifiedEntityId
                            GameDetailLauncher.openStore(
                                context,
                                titleId,
                                authId,
                                assetId
                            )
                        }
                    }
                    "PinotNavigateToNetflixAppAction" -> {
                        val title = serverElementEntityData.game
                        if (title != null) {
                            GameDetailLauncher.openTitle(
                                context,
                                title.gameId,
                                authId,
                                title.unifiedEntityId
                            )
                        }
                    }
                    "PinotNavigateToDisplayPageAction" -> {
                        // Display-page clicks log a second, separate event in addition to the
                        // general click log above.
                        viewModelScope.launch(dataProcessingDispatcher) {
                            onAppIconEntityClickedDisplayLog(serverElementEntityData)
                        }
                        val title = serverElementEntityData.game
                        if (title != null) {
                            // Without server tracking info, a fallback GameTrackingInfo is built
                            // from the game's title (empty when null) and unified entity id, with
                            // the other fields zero, empty or null.
                            GameDetailLauncher.launch(
                                context,
                                title.gameId,
                                authId,
                                serverElementEntityData.trackingInfo
                                    ?: GameTrackingInfo(0, title.title ?: "", "", 0, 0, title.unifiedEntityId, null)
                            )
                        }
                    }
                    else -> {
                        // An unknown action type is logged and then handled like a Netflix app
                        // action, so the click still opens the title.
                        Log.error(
                            logTag,
                            "Unsupported action type: $actionType"
                        )
                        val title = serverElementEntityData.game
                        if (title != null) {
                            GameDetailLauncher.openTitle(
                                context,
                                title.gameId,
                                authId,
                                title.unifiedEntityId
                            )
                        }
                    }
                }
            }

            is ServerElementEntityData.BoxShot -> {
                // Missing tracking info only skips the click log; the title still opens whenever
                // video summary data is present.
                val trackingInfo = serverElementEntityData.trackingInfo
                if (trackingInfo == null) {
                    Log.error(logTag, "Null tracking info for game entity on click")
                } else {
                    discoveryCl.logEntityClick(trackingInfo, authId)
                }
                val title = serverElementEntityData.treatment.unifiedEntity?.movieOrShowEntity?.videoSummaryData
                if (title != null) {
                GameDetailLauncher.openTitle(
                    context,
                    title.videoId,
                    authId,
                    title.unifiedEntityId
                )
                }
            }
            is ServerElementEntityData.StandardBoxShot -> {
                // Handled the same way as BoxShot.
                val trackingInfo = serverElementEntityData.trackingInfo
                if (trackingInfo == null) {
                    Log.error(logTag, "Null tracking info for game entity on click")
                } else {
                    discoveryCl.logEntityClick(trackingInfo, authId)
                }
                val title = serverElementEntityData.treatment.unifiedEntity?.movieOrShowEntity?.videoSummaryData
                if (title != null) {
                GameDetailLauncher.openTitle(
                    context,
                    title.videoId,
                    authId,
                    title.unifiedEntityId
                )
                }
            }
        }
    }

    fun onEntityImpression(
        entityData: ServerElementEntityData
    ) {
        // AppIcon impressions are logged in a coroutine on the processing dispatcher, while box
        // shot impressions are logged directly on the caller's thread, and only when tracking info
        // exists.
        when (entityData) {
            is ServerElementEntityData.AppIcon -> {
                viewModelScope.launch(dataProcessingDispatcher) {
                    onEntityImpressionLog(entityData)
                }
            }
            is ServerElementEntityData.BoxShot -> {
                val trackingInfo = entityData.trackingInfo
                if (trackingInfo != null) {
                    Logger.logEvent(
                        Presented(
                            AppView.boxArt,
                            false,
                            trackingInfo
                        )
                    )
                }
            }
            is ServerElementEntityData.StandardBoxShot -> {
                val trackingInfo = entityData.trackingInfo
                if (trackingInfo != null) {
                    Logger.logEvent(
                        Presented(
                            AppView.boxArt,
                            false,
                            trackingInfo
                        )
                    )
                }
            }
        }
    }

    /**
     * Each network change starts a separate logging coroutine on viewModelScope.
     */
    fun onNetworkChange(context: Context) {
        viewModelScope.launch {
            onNetworkChangeLog(context)
        }
    }

    /**
     * The companion supplies the logTag used by this class's error logs.
     */
    companion object : LogTag("DiscoveryViewModel")
}
