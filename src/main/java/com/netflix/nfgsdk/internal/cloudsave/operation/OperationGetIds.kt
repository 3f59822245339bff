package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.db.SlotSource
import com.netflix.nfgsdk.internal.cloudsave.db.SlotStore
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import com.netflix.nfgsdk.internal.cloudsave.network.IdsRequest

internal class OperationGetIds(
    private val userId: String,
    private val userAgent: UserAgent,
    private val db: SlotStore,
    private val metrics: CloudSaveEvents,
    private val requestId: String,
    private val context: NetworkMonitor,
) {

    companion object {
        private const val TAG = "nf_cloudsave_OperationGetIds"
    }

    /**
     * Reports the completed read and wraps [ids] into a result for [status].
     */
    private fun buildResponse(
        ids: List<String>,
        status: CloudSaveStatus,
        message: String?,
    ): NetflixResult<List<String>> {
        metrics.logReadResult(
            null,
            CloudSaveReadType.getIds,
            requestId,
            null,
            status,
            message,
            null,
        )
        Log.d(TAG, "response: $requestId errorCode: ${status.name}, data: $ids")
        return when (status) {
            // Only OK carries the IDs; every other status returns just the error code.
            CloudSaveStatus.OK -> NetflixResult.withData(ids)
            else -> NetflixResult.withError(status.code())
        }
    }

    /**
     * Deletes the `REMOTE` slots whose IDs are absent from a successful server response.
     */
    private suspend fun pruneStaleRemoteEntries(response: NetflixResult<List<String>>) {
        // A failed fetch never deletes anything, so cached remote slots survive server errors and
        // empty error payloads.
        if (response.error != null) return

        val cachedRemoteIds = db.getSlotIds(userId, SlotSource.REMOTE.ordinal)
        // Copy of the cached remote IDs; each ID the server returned is removed once, so what
        // remains is stale. E.g. cached [a, b, c], server [a, c] deletes b.
        val exists = cachedRemoteIds.toMutableList()
        response.data?.forEach { exists.remove(it) }
        Log.d(
            TAG,
            "pruneStaleRemoteEntries $requestId pruned remote dbSlots: $exists"
        )

        exists.forEach { id ->
            db.deleteSlot(userId, id, SlotSource.REMOTE.ordinal)
        }
    }

    /**
     * Builds the result from local disk only; any failure is reported as [CloudSaveStatus.DISK_ACCESS].
     */
    private suspend fun loadFromDisk(): NetflixResult<List<String>> =
        try {
            val ids = computeMissingIds()
            val result = buildResponse(ids, CloudSaveStatus.OK, null)
            CloudSaveHelpers.applyRemote(userId, db)
            result
        } catch (e: Exception) {
            metrics.logError(CloudSaveStatus.DISK_ACCESS, e, requestId)
            NetflixResult.withError(CloudSaveStatus.DISK_ACCESS.code())
        }

    /**
     * Returns every distinct save ID stored for [userId].
     */
    private suspend fun loadAllIds(): List<String> =
        db.getSlotIds(userId).distinct()

    /**
     * Returns the stored IDs, minus those still waiting for upload.
     */
    private suspend fun computeMissingIds(): List<String> {
        val ids = loadAllIds()
        // With nothing stored, the upload query is skipped.
        if (ids.isEmpty()) return ids
        // Drops IDs whose delete waits for upload. E.g. stored [a, b], delete waiting
        // [b] gives [a].
        return ids - filterUploadedIds().toSet()
    }

    /**
     * Returns the IDs stored as `LOCAL_OFFLINE_WAITING_UPLOAD` whose slot is a delete (no content).
     */
    private suspend fun filterUploadedIds(): List<String> = buildList {
        for (id in db.getSlotIds(userId, SlotSource.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)) {
            val uploaded = db.getSlot(userId, id, SlotSource.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)
            uploaded?.let {
                // A missing waiting slot, or one with content, does not exclude its ID, so that ID stays in
                // the result.
                if (it.isPendingUpload()) {
                    this += id
                }
            }
        }
    }

    /**
     * Fetches the save IDs from the server, falling back to local disk when offline or on failure.
     */
    suspend fun getIds(): NetflixResult<List<String>> {
        Log.d(TAG, "$userId, $requestId")
        CloudSaveHelpers.applyRemote(userId, db)
        return try {
            if (!context.isOnline()) {
                // Offline skips the network entirely; loadFromDisk handles its own failures.
                return loadFromDisk()
            }
            val resp = IdsRequest(userAgent, requestId).send()

            resp.result().error?.let {
                metrics.logError(
                    CloudSaveStatus.fromCode(it.code),
                    null,
                    requestId
                )
                // Only code -3 returns an empty list with that error status; every other server
                // error is still reported to metrics but answered as OK from disk.
                return when (it.code) {
                    -3 -> buildResponse(
                        ids = emptyList(),
                        status = CloudSaveStatus.fromCode(it.code),
                        message = resp.message()
                    )
                    // Any other error falls back to the IDs on disk
                    else -> buildResponse(computeMissingIds(), CloudSaveStatus.OK, resp.message())
                }
            }
            pruneStaleRemoteEntries(resp.result())

            // Server IDs come first, then local extras; distinct keeps the first occurrence. E.g.
            // server [a, b], local [b, c] gives [a, b, c].
            val missingIds = db.getLocalAndConflictIds(userId) - filterUploadedIds().toSet()
            // Merge the server's IDs with the local ones
            val remoteIds = resp.result().data?.let { (it + missingIds).distinct() } ?: missingIds
            val result = buildResponse(remoteIds, CloudSaveStatus.OK, resp.message())
            CloudSaveHelpers.applyRemote(userId, db)
            result
        } catch (e: Exception) {
            // Any failure, including from the request itself, is reported under its mapped status
            // before falling back to disk.
            val status = CloudSaveHelpers.classifyError(e)
            metrics.logError(status, e, requestId)
            loadFromDisk()
        }
    }
}
