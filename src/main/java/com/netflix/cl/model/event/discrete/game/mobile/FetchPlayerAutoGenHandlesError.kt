/*
 * Logs a failed fetch of generated player handles with attempt, duration, error type, requestId
 * and error details. It carries no handles or isPrefetch, and like the other Error events it takes
 * attempt and durationMs before the reserved slot.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.GameSdkType

/**
 * A fetch of generated player handles failed.
 */
class FetchPlayerAutoGenHandlesError(
    attempt: Long?,
    durationMs: Long?,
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
    "attempt" to attempt,
    "durationMs" to durationMs,
    "errorType" to errorType,
    "requestId" to requestId,
    "errorDetails" to errorDetails,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.FetchPlayerAutoGenHandlesError"].
        addContextType("game.mobile.FetchPlayerAutoGenHandlesError")
    }
}
