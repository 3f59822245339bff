/*
 * Declares the games menu's logging and implements it. Page fetches and errors go to the debug and
 * error log under the DiscoveryClImpl tag. Card clicks, the detail page's presentation and play
 * clicks become CL Selected or Presented events carrying the caller's tracking info.
 */
package com.netflix.games.discovery.cl

import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.Presented
import com.netflix.cl.model.event.discrete.Selected
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogTag
import java.util.UUID

/** The games menu's client logging: page fetches, errors, card clicks and the detail page's presentation and play clicks. */
interface DiscoveryCl {
    /** The id shared by the click logs and the screens they open. */
    fun sharedUuid(): String

    fun logPageFetch()

    fun logError(message: String)

    fun logEntityClick(trackingInfo: TrackingInfo, sharedUuid: String)

    fun logPresented(trackingInfo: TrackingInfo, installed: Boolean)

    fun logPlayClick(trackingInfo: TrackingInfo, installed: Boolean)
}

class DiscoveryClImpl : DiscoveryCl {
    /**
     * Returns a new random UUID on each call, so a caller that wants one id shared across logs
     * must keep the one it got.
     */
    override fun sharedUuid() = UUID.randomUUID().toString()

    override fun logPageFetch() {
        Log.debug(logTag, "Fetching the games menu page")
    }

    override fun logError(message: String) {
        Log.error(logTag, message)
    }

    /**
     * Logged as a selection of box art within the games menu view.
     */
    override fun logEntityClick(trackingInfo: TrackingInfo, sharedUuid: String) =
        Logger.logEvent(Selected(AppView.boxArt, AppView.netflixGameMenu, null, trackingInfo))

    /**
     * Logged as the game details view being presented, with the caller's tracking info.
     */
    override fun logPresented(trackingInfo: TrackingInfo, installed: Boolean) =
        Logger.logEvent(Presented(AppView.gameDetails, false, trackingInfo))

    /**
     * Logged as a selection with the game details view as both the element and the view.
     */
    override fun logPlayClick(trackingInfo: TrackingInfo, installed: Boolean) =
        Logger.logEvent(Selected(AppView.gameDetails, AppView.gameDetails, null, trackingInfo))

    /**
     * The companion is the LogTag, which is where logTag above resolves.
     */
    companion object : LogTag("DiscoveryClImpl")
}
