/*
 * Records a web view alert being shown, with its id, code and data, its view, and whether it is
 * modal. Like AlertClosed, it passes null as GameEvent's SDK type and sends the app id and SDK
 * version as plain named pairs.
 */
package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import org.json.JSONObject

/**
 * The social web view showed an alert.
 */
class AlertPresented(
    appId: Long?,
    code: Long?,
    gamePlaySessionId: String?,
    sdkVersion: String?,
    alertId: Long?,
    alertData: JSONObject?,
    view: AppView?,
    isModal: Boolean?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    null,
    trackingInfo,
    "appId" to appId,
    "code" to code,
    "sdkVersion" to sdkVersion,
    "alertId" to alertId,
    "alertData" to alertData,
    "view" to view,
    "isModal" to isModal,
) {
    init {
        addContextType("game.webview.AlertPresented")
    }
}
