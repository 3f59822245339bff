/*
 * Records a message sent to the web page over the bridge by passing every argument unchanged to
 * BridgeMessage, whose constructor runs first. This class adds only its context type, the one
 * thing that sets it apart from BridgeMessageReceived.
 */
package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.webview.BridgeMessageDirection

/**
 * A message went to the web page over the bridge.
 */
class BridgeMessageSent(
    message: String?,
    payload: Any?,
    direction: BridgeMessageDirection?,
    appId: Long?,
    sdkVersion: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    timestamp: Long?,
    trackingInfo: TrackingInfo?,
) : BridgeMessage(
    message,
    payload,
    direction,
    appId,
    sdkVersion,
    gamePlaySessionId,
    gameSdkType,
    timestamp,
    trackingInfo,
) {
    init {
        addContextType("game.webview.BridgeMessageSent")
    }
}
