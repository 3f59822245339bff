/*
 * Records one generated handle shown to the player. The handle is the event's only named pair,
 * beside GameEvent's session id, SDK type and tracking info.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * A generated handle was shown to the player.
 */
class ServePlayerAutoGenHandle(
    handle: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo, "handle" to handle) {
    init {
        addContextType("game.mobile.ServePlayerAutoGenHandle")
    }
}
