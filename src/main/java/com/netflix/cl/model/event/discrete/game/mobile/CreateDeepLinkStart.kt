/*
 * Logs the start of deep link creation with its payload and origin. The origin also appears on
 * CreateDeepLinkEnd, which carries no payload.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Creating a deep link started.
 */
class CreateDeepLinkStart(
    payload: String?,
    origin: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo, "payload" to payload, "origin" to origin) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.CreateDeepLinkStart"].
        addContextType("game.mobile.CreateDeepLinkStart")
    }
}
