/*
 * Logs the start of a guest transfer with its transfer type and requestId, the same requestId that
 * PlayerAccessGuestTransferEnd carries.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.mobile.TransferType

/**
 * A guest progress transfer started.
 */
class PlayerAccessGuestTransfer(
    transferType: TransferType?,
    requestId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "transferType" to transferType,
    "requestId" to requestId,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.PlayerAccessGuestTransfer"].
        addContextType("game.mobile.PlayerAccessGuestTransfer")
    }
}
