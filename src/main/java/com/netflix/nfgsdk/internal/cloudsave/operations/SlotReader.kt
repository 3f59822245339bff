package com.netflix.nfgsdk.internal.cloudsave.operations

import com.netflix.cl.model.game.CloudSaveReadType
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkStatus
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.SyncStatus
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotDao
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.cloudsave.db.SlotSyncState
import com.netflix.nfgsdk.internal.cloudsave.metrics.MetricsReporter
import com.netflix.nfgsdk.internal.cloudsave.remote.SlotRequest
import com.netflix.nfgsdk.internal.cloudsave.remote.SlotResponse

internal class SlotReader(
    private val profileId: String,
    private val slotName: String,
    private val userAgent: UserAgent,
    private val slotDao: SlotDao,
    private val reporter: MetricsReporter,
    private val clientId: String,
    private val networkStatus: NetworkStatus
) {

    private suspend fun readOnline(): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "doOnlineRead")
        // Captured before the request so handleReadConflict can tell whether the remote snapshot
        // moved during this read.
        val snapshotIdBeforeRead = sync.readFromServer(profileId, slotName, slotDao)
        val slotResponse = SlotRequest(slotName, userAgent, clientId).send()
        val status = slotResponse.status()
        if (status == SyncStatus.OK || status == SyncStatus.BLOB_NAME_NOT_FOUND) {
            if (!sync.isDone(status)) {
                if (slotResponse.blob() != null) {
                    slotDao.save(sync.toSlot(profileId, slotResponse))
                } else {
                    // A response without a blob only records the slot's sync state; no slot data
                    // is written.
                    slotDao.markSynced(profileId, slotName, SlotSyncState.REMOTE.ordinal)
                }
            }
        }
        Log.debug("nf_cloudsave_OperationReadSlot", "onlineReadResponse slot: ${slotResponse.slot()}  status: $status")
        val localSlotState = sync.readLocal(profileId, slotName, slotDao)
        // Local data still pending upload takes the conflict path instead of returning the server
        // response directly.
        if ((status == SyncStatus.OK || status == SyncStatus.BLOB_NAME_NOT_FOUND) && localSlotState.needsRetry()) {
            return handleReadConflict(slotResponse, localSlotState, snapshotIdBeforeRead)
        }
        return finishRead(status, localSlotState, slotResponse.etag(), slotResponse.version())
    }

    private suspend fun handleReadConflict(
        slotResponse: SlotResponse,
        localSlotState: SlotState,
        snapshotIdBeforeRead: String?
    ): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "handleReadConflict status: ${slotResponse.status()}")
        Log.debug("nf_cloudsave_OperationReadSlot", "snapshotIdBeforeRead: $snapshotIdBeforeRead, snapshotIdAfterRead ${slotResponse.snapshotId()}")
        // A different snapshot id means the remote changed while local data was still pending, so
        // both local and remote slots are returned as a conflict.
        if (snapshotIdBeforeRead != slotResponse.snapshotId()) {
            Log.debug("nf_cloudsave_OperationReadSlot", "Return conflict")
            // A local slot still waiting for upload is marked as conflicting
            localSlotState.slot?.let {
                if (it.syncState == SlotSyncState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal) {
                    slotDao.update(it.copy(syncState = SlotSyncState.CONFLICT.ordinal))
                    // Passes it.syncState, which still holds the value read before the copy, not
                    // CONFLICT.
                    slotDao.markSynced(it.profileId, it.slotName, it.syncState)
                }
            }
            val remoteSlotState = SlotState(localSlotState.slot, sync.toSlot(profileId, slotResponse))
            return finishRead(
                SyncStatus.SLOT_CONFLICT,
                remoteSlotState,
                null,
                slotResponse.version()
            )
        }
        Log.debug("nf_cloudsave_OperationReadSlot", "Return local slot")
        if (!networkStatus.isOnline()) {
            Log.debug("nf_cloudsave_OperationReadSlot", "can't sync while offline, skipping")
        } else {
            // Throws if there is no local slot; read() catches it and falls back to the offline
            // result.
            val localSlot = localSlotState.slot!!
            val newSlot = localSlot.copy(
                clientId = clientId
            )
            SlotUploader(
                profileId,
                userAgent,
                slotDao,
                reporter,
                networkStatus
            ).upload(newSlot)
        }
        // Read again after the upload so the returned state reflects what the upload left in the
        // database.
        val localSlot = sync.readLocal(profileId, slotName, slotDao)
        return finishRead(SyncStatus.OK, localSlot, null, slotResponse.version())
    }

    private suspend fun finishRead(
        status: SyncStatus,
        slotState: SlotState,
        etag: String?,
        snapshotId: String?
    ): NetflixResult<ReadPlayerBlobResult> {
        slotState.tag("nf_cloudsave_OperationReadSlot")
        var slot = slotState.cachedSlot
        val result = when {
            // An online failure that still has a remote copy returns data with an empty blob and
            // metadata instead of an error.
            !status.isSuccess() && networkStatus.isOnline() && slotState.hasRemote() -> NetflixResult.withData(
                ReadPlayerBlobResult(
                    Base64BlobContainer(
                        null,
                        null
                    ),
                    sync.toMetadata(slotState)
                )
            )
            // Retryable failures fall back to local data; -1001 is returned only when there is
            // none.
            status.isRetryable() -> if (slotState.isEmpty()) {
                NetflixResult.withError<ReadPlayerBlobResult>(-1001, etag)
            } else {
                // The reported slot switches from the cached slot to the result slot, so metrics
                // match what is returned.
                slot = slotState.resultSlot()
                toResult(slot)
            }
            else -> NetflixResult.withError<ReadPlayerBlobResult>(status.code, etag)
        }
        reporter.reportRead(clientId, CloudSaveReadType.readId, slotName, slot?.etag, SyncStatus.fromResult(result), slot?.blobName, snapshotId)
        sync.refresh(profileId, slotDao)
        return result
    }

    private suspend fun offlineResult(status: SyncStatus): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "getOfflineResult $status")
        // Non-retryable statuses skip the local lookup and finish with an empty state.
        if (!status.isRetryable()) return finishRead(status, SlotState(null, null), null, null)
        var resultStatus = status
        val slotState = try {
            sync.readLocal(profileId, slotName, slotDao)
        } catch (e: Exception) {
            // A failed local read replaces the incoming status with one derived from the
            // exception.
            resultStatus = sync.statusFor(e).also {
                reporter.reportError(it, e, clientId)
            }
            SlotState(null, null)
        }
        return finishRead(
            resultStatus,
            slotState,
            null,
            null
        )
    }

    private fun toResult(slot: Slot?): NetflixResult<ReadPlayerBlobResult> {
        return NetflixResult.withData(
            ReadPlayerBlobResult(
                Base64BlobContainer(
                    slot?.version,
                    slot?.blobName
                ),
                null
            )
        )
    }

    suspend fun read(): NetflixResult<ReadPlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationReadSlot", "$profileId, $slotName, $clientId")
        sync.refresh(profileId, slotDao)
        return try {
            when {
                !networkStatus.isOnline() -> offlineResult(SyncStatus.NETWORK)
                else -> readOnline()
            }
        } catch (e: Exception) {
            Log.error("nf_cloudsave_OperationReadSlot", "OperationReadSlot exception $e")
            sync.statusFor(e).also {
                reporter.reportError(it, e, clientId)
            }.let { status ->
                offlineResult(status)
            }
        }
    }

    companion object
}
