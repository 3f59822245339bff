/*
 * Logs how guest mode setup ended: whether the player will authenticate or log in, the opt-in and
 * register-user flags, then success, attempt, status code and name, duration and requestId. The
 * reserved slot between the flags and success is dropped.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Guest mode setup ended.
 */
class GuestModeSetupEnd(
    willAuthOrLogIn: Boolean?,
    createOptIn: Boolean?,
    registerUser: Boolean?,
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
    "willAuthOrLogIn" to willAuthOrLogIn,
    "createOptIn" to createOptIn,
    "registerUser" to registerUser,
    "success" to success,
    "attempt" to attempt,
    "statusCode" to statusCode,
    "statusName" to statusName,
    "durationMs" to durationMs,
    "requestId" to requestId,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.GuestModeSetupEnd"].
        addContextType("game.mobile.GuestModeSetupEnd")
    }
}
