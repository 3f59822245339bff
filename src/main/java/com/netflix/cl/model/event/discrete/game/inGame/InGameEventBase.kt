package com.netflix.cl.model.event.discrete.game.inGame

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Base of the events the game itself reports; [contextType] is added to the event's types.
 */
abstract class InGameEventBase(
    reserved: Nothing?,
    contextType: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo) {
    init {
        addContextType(contextType)
    }
}
