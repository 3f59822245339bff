package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Base of the social web view's events: the app id and SDK version, and when the event happened.
 */
abstract class WebViewDebug(
    appId: Long?,
    sdkVersion: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    timestamp: Long?,
    trackingInfo: TrackingInfo?,
    vararg fields: Pair<String, Any?>,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    *fields,
    "appId" to appId,
    "sdkVersion" to sdkVersion,
    "timestamp" to timestamp,
) {
    init {
        addContextType("game.webview.WebViewDebug")
    }
}
