package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Base of the game events, which end with the play session, the game SDK type and tracking info.
 */
abstract class GameEvent(
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
    vararg fields: Pair<String, Any?>,
) : DiscreteEvent(
    *fields,
    "gamePlaySessionId" to gamePlaySessionId,
    "gameSdkType" to gameSdkType,
    "trackingInfo" to trackingInfo,
)
