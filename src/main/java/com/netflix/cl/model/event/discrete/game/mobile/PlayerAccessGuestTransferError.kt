/*
 * Records a failed guest progress transfer. The session id, SDK type and tracking info go to
 * GameEvent's own parameters, and the other values go up as named pairs. The reserved parameter is
 * typed Nothing?, so it accepts only null and becomes no pair.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.mobile.TransferType

/**
 * A guest progress transfer failed.
 */
class PlayerAccessGuestTransferError(
    transferType: TransferType?,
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
    "transferType" to transferType,
    "attempt" to attempt,
    "durationMs" to durationMs,
    "errorType" to errorType,
    "requestId" to requestId,
    "errorDetails" to errorDetails,
) {
    /**
     * Kotlin runs this after GameEvent's constructor and init blocks, so this addContextType call
     * comes after any that GameEvent makes.
     */
    init {
        addContextType("game.mobile.PlayerAccessGuestTransferError")
    }
}
