package com.netflix.cl.model.game

import com.netflix.cl.model.CLModel

/**
 * One stored cloud-save slot in a SummarizeCloudSaveDB event.
 */
class CloudSaveDbRecord(
    remoteSnapshotId: String?,
    contentLength: Double?,
    slotStatus: SlotStatus?,
    profileGuid: String?,
    requestUuid: String?,
    slotId: String?,
) : CLModel(
    "remoteSnapshotId" to remoteSnapshotId,
    "contentLength" to contentLength,
    "slotStatus" to slotStatus,
    "profileGuid" to profileGuid,
    "requestUuid" to requestUuid,
    "slotId" to slotId,
)
