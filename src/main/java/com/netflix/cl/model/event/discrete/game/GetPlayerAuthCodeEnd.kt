/*
 * Logs how a player auth code request ended: success, attempt, status code and name, durationMs
 * and the requestId shared with GetPlayerAuthCode. The reserved slot is not passed to GameEvent,
 * so it never reaches the JSON.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.GameSdkType

/**
 * A player auth code request ended.
 */
class GetPlayerAuthCodeEnd(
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
    "success" to success,
    "attempt" to attempt,
    "statusCode" to statusCode,
    "statusName" to statusName,
    "durationMs" to durationMs,
    "requestId" to requestId,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.GetPlayerAuthCodeEnd"].
        addContextType("game.GetPlayerAuthCodeEnd")
    }
}
