/*
 * Logs a request for the player's experiment config, carrying the requestId that its End and Error
 * events repeat.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * The player's experiment config was requested.
 */
class ExperimentationPlayerConfigGet(
    requestId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo, "requestId" to requestId) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.ExperimentationPlayerConfigGet"].
        addContextType("game.mobile.ExperimentationPlayerConfigGet")
    }
}
