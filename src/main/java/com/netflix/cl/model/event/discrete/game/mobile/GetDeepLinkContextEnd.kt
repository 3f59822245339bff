/*
 * Logs how fetching a deep link's context ended: the payload, the sending player's id, deepLinkId,
 * attempt, status, origin, message and duration. The reserved slot after deepLinkId is dropped,
 * and status is a String rather than a Boolean success.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Fetching a deep link's context ended.
 */
class GetDeepLinkContextEnd(
    payload: String?,
    sendingPlayerId: String?,
    deepLinkId: String?,
    reserved: Nothing?,
    attempt: Long?,
    status: String?,
    origin: String?,
    message: String?,
    durationMs: Long?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "payload" to payload,
    "sendingPlayerId" to sendingPlayerId,
    "deepLinkId" to deepLinkId,
    "attempt" to attempt,
    "status" to status,
    "origin" to origin,
    "message" to message,
    "durationMs" to durationMs,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.GetDeepLinkContextEnd"].
        addContextType("game.mobile.GetDeepLinkContextEnd")
    }
}
