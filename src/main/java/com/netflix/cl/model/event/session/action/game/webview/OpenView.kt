/*
 * Opens a Session while the web view opens targetView from view. The app id, game session id,
 * free-form view parameters, SDK version and tracking info are kept as named pairs. reserved takes
 * only null and is dropped.
 */
package com.netflix.cl.model.event.session.action.game.webview

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Session

/**
 * The social web view opens [targetView].
 */
class OpenView(
    appId: Long?,
    view: AppView?,
    reserved: Nothing?,
    targetView: AppView?,
    gamePlaySessionId: String?,
    viewParams: Any?,
    sdkVersion: String?,
    trackingInfo: TrackingInfo?,
) : Session(
    "appId" to appId,
    "view" to view,
    "targetView" to targetView,
    "gamePlaySessionId" to gamePlaySessionId,
    "viewParams" to viewParams,
    "sdkVersion" to sdkVersion,
    "trackingInfo" to trackingInfo,
) {
    init {
        addContextType("action.game.webview.OpenView")
    }
}
