/*
 * Reads one named cloud-save slot for a profile. Offline, it answers from the local database;
 * online, it fetches the remote copy first. The online path saves or deletes the cached remote
 * row, reloads the local/remote pair and, if the local side needs a retry, compares snapshot ids
 * to either report a conflict or upload the local slot. Every path ends in finishRead, which picks
 * the result, logs it through the reporter and applies remote state to the database. read is the
 * only public entry and sends any exception to the offline path with a classified status.
 */
package com.netflix.nfgsdk.internal.cloudsave.operations

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.SyncStatus
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.SlotPair
import com.netflix.nfgsdk.internal.cloudsave.db.SlotSyncState
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import com.netflix.nfgsdk.internal.cloudsave.remote.SlotRequest
import com.netflix.nfgsdk.internal.cloudsave.remote.SlotResponse

/**
 * The fields fix which slot is read and hold the services every path shares; clientId goes into
 * the request, the upload's requestUuid and every logged event.
 */
internal class SlotReader(
    private val profileId: String,
    private val slotName: String,
    private val userAgent: UserAgent,
    private val slotDao: DatabaseManager,
    private val reporter: CloudSaveEvents,
    private val clientId: String,
    private val networkStatus: NetworkMonitor
) {

    private suspend fun readOnline(): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "doOnlineRead")
        // Captured before the request so handleReadConflict can tell whether the server's snapshot
        // changed since the cached remote row was stored.
        val snapshotIdBeforeRead = slotDao.getSnapshotId(profileId, slotName, SlotSyncState.REMOTE.ordinal)
        val slotResponse = SlotRequest(slotName, userAgent, clientId).send()
        val status = slotResponse.status
        // Only these two statuses touch the cache. With data, the remote row is saved; without
        // data, it is deleted so the cache matches the server. Other statuses leave the cached
        // remote row as it was.
        if (status == SyncStatus.OK || status == SyncStatus.BLOB_NAME_NOT_FOUND) {
            if (status != SyncStatus.INTERRUPTED_BY_PLAYER_SWITCH) {
                if (slotResponse.data != null) {
                    slotDao.saveSlot(CloudSaveHelpers.remoteSlot(profileId, slotResponse))
                } else {
                    slotDao.deleteSlot(profileId, slotName, SlotSyncState.REMOTE.ordinal)
                }
            }
        }
        Log.debug("nf_cloudsave_OperationReadSlot", "onlineReadResponse slot: ${slotResponse.displayName}  status: $status")
        // Reloaded after the cache update so the pair reflects the fresh remote row.
        val localSlotState = CloudSaveHelpers.loadPair(profileId, slotName, slotDao)
        // A pending local change on a successful fetch goes to conflict handling. Otherwise the
        // response message becomes the error text and its version the snapshot id that is logged.
        if ((status == SyncStatus.OK || status == SyncStatus.BLOB_NAME_NOT_FOUND) && localSlotState.needsRetry()) {
            return handleReadConflict(slotResponse, localSlotState, snapshotIdBeforeRead)
        }
        return finishRead(status, localSlotState, slotResponse.message, slotResponse.version)
    }

    private suspend fun handleReadConflict(
        slotResponse: SlotResponse,
        localSlotState: SlotPair,
        snapshotIdBeforeRead: String?
    ): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "handleReadConflict status: ${slotResponse.status}")
        Log.debug("nf_cloudsave_OperationReadSlot", "snapshotIdBeforeRead: $snapshotIdBeforeRead, snapshotIdAfterRead ${slotResponse.snapshotId}")
        // Differing ids mean the server moved on since the local edit: a cached "a" against a
        // fetched "b" yields SLOT_CONFLICT. Equal ids, including both null, let the local slot
        // win.
        if (snapshotIdBeforeRead != slotResponse.snapshotId) {
            Log.debug("nf_cloudsave_OperationReadSlot", "Return conflict")
            // A local slot still waiting for upload is marked as conflicting
            localSlotState.slot?.let {
                if (it.state == SlotSyncState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal) {
                    slotDao.updateSlot(it.copy(state = SlotSyncState.CONFLICT.ordinal, lastSnapshotId = slotResponse.snapshotId))
                    // Passes it.state, which still holds the value read before the copy, not
                    // CONFLICT.
                    slotDao.deleteSlot(it.profileGuid, it.slotId, it.state)
                }
            }
            // The remote side comes from the response itself, not the database, so finishRead sees
            // both versions.
            val remoteSlotState = SlotPair(localSlotState.slot, CloudSaveHelpers.remoteSlot(profileId, slotResponse))
            return finishRead(
                SyncStatus.SLOT_CONFLICT,
                remoteSlotState,
                null,
                slotResponse.version
            )
        }
        Log.debug("nf_cloudsave_OperationReadSlot", "Return local slot")
        // When offline, the local slot stays pending and is returned as loaded.
        if (!networkStatus.isOnline()) {
            Log.debug("nf_cloudsave_OperationReadSlot", "can't sync while offline, skipping")
        } else {
            // The upload copy carries this read's clientId as requestUuid.
            val localSlot = localSlotState.slot!!
            val newSlot = localSlot.copy(
                requestUuid = clientId
            )
            SlotUploader(
                profileId,
                userAgent,
                slotDao,
                reporter,
                networkStatus
            ).upload(newSlot)
        }
        // Reloaded after the upload so the result reflects whatever the uploader wrote.
        val localSlot = CloudSaveHelpers.loadPair(profileId, slotName, slotDao)
        return finishRead(SyncStatus.OK, localSlot, null, slotResponse.version)
    }

    private suspend fun finishRead(
        status: SyncStatus,
        slotState: SlotPair,
        etag: String?,
        snapshotId: String?
    ): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "slots: $slotState")
        // Starts as the cached slot and is replaced only in the retryable, non-empty branch; it
        // supplies the snapshot id and content for the log.
        var slot = slotState.cachedSlot
        val result = when {
            // Branch order matters: a non-success status while online with a remote side returns
            // data with an empty blob plus a conflict description, ahead of any retry handling.
            !status.isSuccess() && networkStatus.isOnline() && slotState.hasRemote() -> NetflixResult.withData(
                ReadPlayerBlobResult(
                    Base64BlobContainer(
                        null,
                        null
                    ),
                    CloudSaveHelpers.toConflict(slotState)
                )
            )
            // A retryable status with nothing stored returns error -1001 carrying the etag text;
            // otherwise the stored slot's timestamp and content are returned as data.
            status.isRetryable() -> if (slotState.isEmpty()) {
                NetflixResult.withError<ReadPlayerBlobResult>(-1001, etag)
            } else {
                slot = slotState.resultSlot()
                toResult(slot)
            }
            else -> NetflixResult.withError<ReadPlayerBlobResult>(status.code(), etag)
        }
        reporter.logReadResult(slotName, CloudSaveReadType.readId, clientId, slot?.lastSnapshotId, SyncStatus.fromResult(result), slot?.content, snapshotId)
        // Runs after every finish, just as read runs it before starting.
        CloudSaveHelpers.applyRemote(profileId, slotDao)
        return result
    }

    private suspend fun offlineResult(status: SyncStatus): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "getOfflineResult $status")
        // Non-retryable statuses skip the database and finish with an empty pair and no message.
        if (!status.isRetryable()) return finishRead(status, SlotPair(null, null), null, null)
        var resultStatus = status
        // A load failure is classified, logged and replaces the status, and the read finishes with
        // an empty pair instead of throwing.
        val slotState = try {
            CloudSaveHelpers.loadPair(profileId, slotName, slotDao)
        } catch (e: Exception) {
            resultStatus = CloudSaveHelpers.classifyError(e).also {
                reporter.logError(it, e, clientId)
            }
            SlotPair(null, null)
        }
        return finishRead(
            resultStatus,
            slotState,
            null,
            null
        )
    }

    /**
     * A null slot gives a container whose timestamp and content are both null, still as success
     * data.
     */
    private fun toResult(slot: Slot?): NetflixResult<ReadPlayerBlobResult> {
        return NetflixResult.withData(
            ReadPlayerBlobResult(
                Base64BlobContainer(
                    slot?.remoteTimestamp,
                    slot?.content
                ),
                null
            )
        )
    }

    /**
     * Exceptions from either path are classified, logged and passed to offlineResult, so a failed
     * online read can still return stored content when the status is retryable.
     */
    suspend fun read(): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "$profileId, $slotName, $clientId")
        CloudSaveHelpers.applyRemote(profileId, slotDao)
        return try {
            when {
                !networkStatus.isOnline() -> offlineResult(SyncStatus.NETWORK)
                else -> readOnline()
            }
        } catch (e: Exception) {
            Log.error("nf_cloudsave_OperationReadSlot", "OperationReadSlot exception $e")
            CloudSaveHelpers.classifyError(e).also {
                reporter.logError(it, e, clientId)
            }.let { status ->
                offlineResult(status)
            }
        }
    }

    companion object
}
