/*
 * Records the end of saving the player's handle, whether it succeeded or not. It carries the
 * attempt number, the status code and name, the duration and the request id. servedHandles goes up
 * as an array pair. reserved is typed Nothing?, so it takes only null, and it is not passed on.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Saving the player's handle ended; [servedHandles] are the generated handles shown before it.
 */
class SavePlayerHandleEnd(
    handle: String?,
    servedHandles: Array<String>?,
    reserved: Nothing?,
    success: Boolean?,
    attempt: Long?,
    statusCode: String?,
    statusName: String?,
    durationMs: Long?,
    requestId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "handle" to handle,
    "servedHandles" to servedHandles,
    "success" to success,
    "attempt" to attempt,
    "statusCode" to statusCode,
    "statusName" to statusName,
    "durationMs" to durationMs,
    "requestId" to requestId,
) {
    /**
     * Runs once GameEvent is fully built.
     */
    init {
        addContextType("game.mobile.SavePlayerHandleEnd")
    }
}
