/*
 * Declares the logging hooks that cloud-save code calls around its requests. Reads, writes and
 * conflict resolutions each pair a request method with a result method. Both carry the slot id,
 * request id and last-modified snapshot id; results add the status, the response text and the
 * server's snapshot id.
 */
package com.netflix.nfgsdk.internal.cloudsave.events

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/** The client-log events of cloud-save requests: each request sent, its result, errors and DB summaries. */
interface CloudSaveEvents {
    fun logReadRequest(slotId: String?, readType: CloudSaveReadType, requestId: String?, lastModifiedSnapshotId: String?, content: ByteArray?)
    fun logWriteRequest(slotId: String?, writeType: CloudSaveWriteType, requestId: String?, lastModifiedSnapshotId: String?, content: ByteArray?)
    fun logConflictResolution(slotId: String?, resolution: ConflictResolution, requestId: String?, lastModifiedSnapshotId: String?)
    fun logReadResult(slotId: String?, readType: CloudSaveReadType, requestId: String?, lastModifiedSnapshotId: String?, exception: CloudSaveStatus, response: String?, remoteSnapshotId: String?)
    fun logWriteResult(slotId: String?, writeType: CloudSaveWriteType, requestId: String?, lastModifiedSnapshotId: String?, exception: CloudSaveStatus, response: String?, remoteSnapshotId: String?)
    fun logConflictResult(slotId: String?, resolution: ConflictResolution, requestId: String?, lastModifiedSnapshotId: String?, exception: CloudSaveStatus, response: String?, remoteSnapshotId: String?)
    /**
     * Takes a status with an optional throwable and an optional request id, so an error can be
     * logged without a request.
     */
    fun logError(exception: CloudSaveStatus, throwable: Throwable?, requestId: String?)
    /**
     * Takes full Slot rows, content included.
     */
    fun logDbSummary(records: List<Slot>)
}
