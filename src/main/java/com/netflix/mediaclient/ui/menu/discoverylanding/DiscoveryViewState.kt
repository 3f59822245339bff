/*
 * Holds the discovery landing's state types, the callback interface its composables use to reach
 * the host, and its client-log helpers. DiscoveryViewState is an immutable snapshot of the page
 * data and its load state, which DiscoveryDeppPage reads to choose between sections, error text
 * and shimmer. DiscoveryMenuFragment implements DiscoveryMenuFragmentEventHandler and routes each
 * Event to the settings view model. The logging functions turn card selections and impressions
 * into Selected and Presented events that carry the card's tracking info.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding

import android.content.Context
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementPageData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.util.ConnectivityUtils

/**
 * DiscoveryDeppPage draws shimmer for every state except ERROR whenever no data exists, so
 * INITIAL, LOADING and IDLE look the same until a page arrives.
 */
enum class LoadingState { INITIAL, LOADING, IDLE, ERROR }

/**
 * With both defaults the first frame shows shimmer. With ERROR and non-null data, the loaded
 * sections keep showing.
 */
data class DiscoveryViewState(val data: ServerElementPageData.PageData? = null, val pageLoadingState: LoadingState = LoadingState.INITIAL)

/** The game being played: its title, and the page section that shows it. */
data class CurrentGame(val title: String, val section: ServerElementSectionData? = null)

/** What the menu's screens send to their host: card clicks, card impressions and loading more. */
interface DiscoveryMenuFragmentEventHandler {
    fun onEntityClicked(entity: ServerElementEntityData)

    fun onEntityShown(entity: ServerElementEntityData)

    fun onLoadMoreSections()

    fun onLoadMoreEntities(section: ServerElementSectionData)

    fun handleEvent(event: Event)

    /** What the landing's billboard, upsells, profile gate and bottom menu ask for. */
    sealed class Event {
        // DiscoveryMenuFragment matches this by type only and calls onContinueToPlay without
        // reading fromBillboard.
        data class OpenContinueToPlay(val fromBillboard: Boolean) : Event()
        object OpenContinueToPlayImpression : Event()
        object OpenFriends : Event()
        object OpenAchievements : Event()
        object UpsellSignIn : Event()
        object UpsellSignUp : Event()
        object UpsellRegister : Event()
        object OpenProfileSelector : Event()
        object OpenAccountSetting : Event()
        object OpenGameHandle : Event()
        object OpenSignOut : Event()
        object OpenOnlineVisibility : Event()
        object OpenBlockedPlayers : Event()
        object OpenCommunityGuidelines : Event()
        object OpenHelp : Event()
        object OpenLicense : Event()
    }
}

/**
 * Logs a Selected event for box art inside the game menu view, carrying the card's tracking info.
 */
internal fun onAppIconEntityClickedLog(entity: ServerElementEntityData, destination: String?, sharedUuid: String) =
    Logger.logEvent(Selected(AppView.boxArt, AppView.netflixGameMenu, null, entity.trackingInfo))

/**
 * Logs the game details view as presented, with the card's tracking info.
 */
internal fun onAppIconEntityClickedDisplayLog(entity: ServerElementEntityData) =
    Logger.logEvent(Presented(AppView.gameDetails, false, entity.trackingInfo))

/**
 * Logs one box-art impression for each call, so the caller decides how often a card counts as
 * shown.
 */
internal fun onEntityImpressionLog(entity: ServerElementEntityData) = Logger.logEvent(Presented(AppView.boxArt, false, entity.trackingInfo))

/**
 * Writes only a debug line with the current connectivity, under DiscoveryViewModel's log tag.
 */
internal fun onNetworkChangeLog(context: Context) = Log.debug(DiscoveryViewModel.logTag, "Network connected: ${ConnectivityUtils.isConnected(context)}")
