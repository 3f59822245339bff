/*
 * Logs the locally stored cloud-save records as one game event. The whole records array is passed
 * up as a single "records" field, and a null array is passed as null.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.CloudSaveDbRecord
import com.netflix.cl.model.game.GameSdkType

/**
 * The cloud-save slots stored on the device, one record each.
 */
class SummarizeCloudSaveDB(
    records: Array<CloudSaveDbRecord>?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(gamePlaySessionId, gameSdkType, trackingInfo, "records" to records) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.SummarizeCloudSaveDB"].
        addContextType("game.SummarizeCloudSaveDB")
    }
}
