/*
 * Logs a game controller being connected, with its characteristics, id, name and number. Unlike
 * ExternalControllerDisconnected, it keeps these four values as public read-only properties
 * besides writing them as fields.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.mobile.ControllerCharacteristics

/**
 * An external game controller was connected.
 */
class ExternalControllerConnected(
    val controllerCharacteristics: ControllerCharacteristics?,
    val controllerId: String?,
    val controllerName: String?,
    val controllerNbr: Long?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "controllerCharacteristics" to controllerCharacteristics,
    "controllerId" to controllerId,
    "controllerName" to controllerName,
    "controllerNbr" to controllerNbr,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.ExternalControllerConnected"].
        addContextType("game.mobile.ExternalControllerConnected")
    }
}
