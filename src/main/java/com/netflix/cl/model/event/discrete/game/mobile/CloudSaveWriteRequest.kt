/*
 * Logs a cloud-save write with its slot, its remote and last-modified snapshot ids, encoded length
 * and decoded size (typed Double, not Long), status code and name, requestStatus, writeType and
 * requestId. Its fields match CloudSaveReadRequest, except that writeType stands in place of
 * readType.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.CloudSaveRequestStatus
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.cl.model.game.GameSdkType

/**
 * A cloud-save write going out ([requestStatus] sent) or its answer coming back (received).
 */
class CloudSaveWriteRequest(
    remoteSnapshotId: String?,
    lastModifiedSnapshotId: String?,
    encodedLength: Double?,
    statusCode: String?,
    slotId: String?,
    decodedSize: Double?,
    statusName: String?,
    requestStatus: CloudSaveRequestStatus?,
    writeType: CloudSaveWriteType?,
    requestId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "remoteSnapshotId" to remoteSnapshotId,
    "lastModifiedSnapshotId" to lastModifiedSnapshotId,
    "encodedLength" to encodedLength,
    "statusCode" to statusCode,
    "slotId" to slotId,
    "decodedSize" to decodedSize,
    "statusName" to statusName,
    "requestStatus" to requestStatus,
    "writeType" to writeType,
    "requestId" to requestId,
) {
    init {
        // GameEvent adds no type, so "type" is ["DiscreteEvent",
        // "game.mobile.CloudSaveWriteRequest"].
        addContextType("game.mobile.CloudSaveWriteRequest")
    }
}
