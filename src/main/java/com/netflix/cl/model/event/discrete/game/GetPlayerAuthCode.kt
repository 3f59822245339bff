/*
 * Logs the start of a player auth code request, carrying the requestId that GetPlayerAuthCodeEnd
 * and GetPlayerAuthCodeError also carry.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.GameSdkType

/**
 * A player auth code was requested.
 */
class GetPlayerAuthCode(
    requestId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo, "requestId" to requestId) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.GetPlayerAuthCode"].
        addContextType("game.GetPlayerAuthCode")
    }
}
