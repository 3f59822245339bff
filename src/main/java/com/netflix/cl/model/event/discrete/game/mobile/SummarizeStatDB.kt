/*
 * Records all the stored stats as one event. The records array goes up as a single named pair,
 * beside GameEvent's session id, SDK type and tracking info.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.mobile.StatDbRecord

/**
 * The stats stored on the device, one record each.
 */
class SummarizeStatDB(
    records: Array<StatDbRecord>?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo, "records" to records) {
    init {
        addContextType("game.mobile.SummarizeStatDB")
    }
}
