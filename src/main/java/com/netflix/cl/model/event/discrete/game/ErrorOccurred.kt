/*
 * Logs a service error as a game event: its error type, requestId and error details, followed by
 * the play session, SDK type and tracking info that GameEvent appends.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.GameSdkType

/**
 * An error in one of the SDK's services.
 */
class ErrorOccurred(
    reserved: Nothing?,
    errorType: ErrorType?,
    requestId: String?,
    errorDetails: ErrorDetails?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "errorType" to errorType,
    "requestId" to requestId,
    "errorDetails" to errorDetails,
) {
    init {
        // GameEvent adds no type of its own, so "type" is ["DiscreteEvent", "game.ErrorOccurred"].
        addContextType("game.ErrorOccurred")
    }
}
