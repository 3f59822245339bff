package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.GameSdkType

/**
 * The social web view restarted its initialization; [trackingInfo] carries the reason.
 */
class InitializationRestart(
    appId: Long?,
    sdkVersion: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    timestamp: Long?,
    trackingInfo: TrackingInfo?,
) : WebViewDebug(appId, sdkVersion, gamePlaySessionId, gameSdkType, timestamp, trackingInfo) {
    init {
        addContextType("game.webview.InitializationRestart")
    }
}
