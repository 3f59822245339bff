/*
 * Logs how creating a deep link ended: the resulting url and deepLinkId, attempt, status and
 * origin as text, a message and the duration. The reserved slot after deepLinkId is dropped, and
 * there is no requestId field.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Creating a deep link ended.
 */
class CreateDeepLinkEnd(
    url: String?,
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
    "url" to url,
    "deepLinkId" to deepLinkId,
    "attempt" to attempt,
    "status" to status,
    "origin" to origin,
    "message" to message,
    "durationMs" to durationMs,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.CreateDeepLinkEnd"].
        addContextType("game.mobile.CreateDeepLinkEnd")
    }
}
