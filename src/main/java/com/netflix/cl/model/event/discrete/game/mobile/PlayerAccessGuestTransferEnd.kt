/*
 * Logs how a guest transfer ended: source and target ids, transfer type, success, attempt, status
 * code and name, duration and requestId. The reserved slot after transferType is dropped, and the
 * session, SDK type and tracking info come last in the fields passed up.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.mobile.TransferType

/**
 * A guest progress transfer ended.
 */
class PlayerAccessGuestTransferEnd(
    sourceId: String?,
    targetId: String?,
    transferType: TransferType?,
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
    "sourceId" to sourceId,
    "targetId" to targetId,
    "transferType" to transferType,
    "success" to success,
    "attempt" to attempt,
    "statusCode" to statusCode,
    "statusName" to statusName,
    "durationMs" to durationMs,
    "requestId" to requestId,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.PlayerAccessGuestTransferEnd"].
        addContextType("game.mobile.PlayerAccessGuestTransferEnd")
    }
}
