/*
 * Opens a Session for the web view's start, keeping the app id, view, game session id, SDK version
 * and tracking info as named pairs. Both reserved parameters take only null and are left out.
 */
package com.netflix.cl.model.event.session.action.game.webview

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Session

/**
 * The social web view is starting.
 */
class Initialization(
    appId: Long?,
    view: AppView?,
    gamePlaySessionId: String?,
    reserved: Nothing?,
    sdkVersion: String?,
    reserved2: Nothing?,
    trackingInfo: TrackingInfo?,
) : Session(
    "appId" to appId,
    "view" to view,
    "gamePlaySessionId" to gamePlaySessionId,
    "sdkVersion" to sdkVersion,
    "trackingInfo" to trackingInfo,
) {
    init {
        addContextType("action.game.webview.Initialization")
    }
}
