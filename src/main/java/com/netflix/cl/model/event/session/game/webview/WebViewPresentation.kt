/*
 * Opens a Session for the web view being on screen, holding the app id, game session id, SDK
 * version, view and tracking info as named pairs.
 */
package com.netflix.cl.model.event.session.game.webview

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Session

/**
 * The social web view is on screen.
 */
class WebViewPresentation(
    appId: Long?,
    gamePlaySessionId: String?,
    sdkVersion: String?,
    view: AppView?,
    trackingInfo: TrackingInfo?,
) : Session(
    "appId" to appId,
    "gamePlaySessionId" to gamePlaySessionId,
    "sdkVersion" to sdkVersion,
    "view" to view,
    "trackingInfo" to trackingInfo,
) {
    init {
        addContextType("game.webview.WebViewPresentation")
    }
}
