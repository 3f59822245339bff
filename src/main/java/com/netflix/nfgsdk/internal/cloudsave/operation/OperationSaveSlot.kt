/*
 * Saves one slot for a profile. saveSlot builds a local in-flight slot. When the device is online
 * and the network is not skipped, it stores the slot and uploads it; otherwise it stores the slot
 * as waiting for upload and reports OK straight away. Both paths then call applyRemote. Any
 * exception goes to handleSaveError, which removes the in-flight row and may keep the save locally
 * instead. buildResult logs each write result and turns OK or conflict into data and every other
 * status into an error.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.SaveStatus
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseException
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotEntity
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.cloudsave.db.SlotStore

/**
 * Operation to save a slot.
 */
internal class OperationSaveSlot(
    gameId: String,
    endpoint: String,
    profileGuid: String,
    userAgent: UserAgent,
    slotStore: SlotStore,
    private val slotId: String,
    context: CloudSaveEvents,
    private val skipNetwork: Boolean,
    private val networkStatus: NetworkMonitor,
) : CloudSaveOperation<WritePlayerBlobResult>(
    gameId,
    endpoint,
    profileGuid,
    context,
    userAgent,
    slotStore
) {
    companion object {
        internal const val TAG = "nf_cloudsave_OperationSaveSlot"
    }

    /**
     * Removes the LOCAL_IN_FLIGHT row first, so an upload that failed leaves no in-flight copy
     * behind. For NETWORK or INTERNAL errors the slot is stored again as offline, or as conflict
     * if a conflict row exists, and the caller gets OK. Every other status is returned as an error
     * with no local copy kept.
     */
    private suspend fun handleSaveError(slot: Slot, e: Exception): NetflixResult<WritePlayerBlobResult> {
        val saveStatus = CloudSaveHelpers.classifyError(e)
        metrics.logError(saveStatus, e, requestId)
        try {
            slotStore.deleteSlot(profileGuid, slotName, SlotState.LOCAL_IN_FLIGHT.ordinal)
            return when (saveStatus) {
                SaveStatus.NETWORK, SaveStatus.INTERNAL -> {
                    storeSlot(slot, true)
                    CloudSaveHelpers.applyRemote(profileGuid, slotStore)
                    buildResult(SaveStatus.OK, slotName, null, null, null, null)
                }
                else -> buildResult(saveStatus, slotName, null, null, null, null)
            }
        } catch (e: Exception) {
            // Any failure during this recovery is reported as DISK_ACCESS, whatever the first
            // error was. The earlier classified error has already been logged, so metrics record
            // both.
            metrics.logError(SaveStatus.DISK_ACCESS, e, requestId)
            return buildResult(SaveStatus.DISK_ACCESS, slotName, null, null, null, null)
        }
    }

    // A slot already in conflict keeps the new one in conflict too; otherwise an offline slot waits
    // for upload and an online slot is stored as in flight.
    @Throws(DatabaseException::class)
    override suspend fun storeSlot(slot: Slot, offline: Boolean) {
        val oldSlot =
            slotStore.getSlot(profileGuid, slotName, SlotState.CONFLICT.ordinal)
        // Only a row in CONFLICT state is looked up here. A row in any other state does not affect
        // the state chosen.
        slot.state = if (oldSlot != null) SlotState.CONFLICT.ordinal
            else if (offline) SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
            else SlotState.LOCAL_IN_FLIGHT.ordinal
        super.storeSlot(slot, offline)
    }

    @Throws(DatabaseException::class)
    suspend fun saveSlot(): NetflixResult<WritePlayerBlobResult> {
        val payload = CloudSaveHelpers.resolveId(profileGuid, slotName, slotStore)
        // The slot is built outside the try so that handleSaveError can reuse the same instance
        // when it stores the slot offline.
        val slot = CloudSaveHelpers.localInFlightSlot(profileGuid, slotName, requestId, null, slotId, payload)
        try {
            // Both conditions must hold for an upload. If the device is online but skipNetwork is
            // true, the save still takes the offline path.
            return if (networkStatus.isOnline() && !skipNetwork) {
                storeSlot(slot, false)
                val onlineResult = uploadSlot(TAG, slot)
                CloudSaveHelpers.applyRemote(profileGuid, slotStore)
                Log.d(TAG, "Online save response")
                onlineResult
            } else {
                if (skipNetwork)
                    Log.d(TAG, "skipping network!! request ${profileGuid}, ${slotName}, ${requestId}")
                storeSlot(slot, true)
                // The OK result is built before applyRemote runs. If applyRemote throws, the catch
                // below replaces that result.
                val offlineResult = buildResult(SaveStatus.OK, slotName, null, null, null, null)
                CloudSaveHelpers.applyRemote(profileGuid, slotStore)
                Log.d(TAG, "Offline save response")
                offlineResult
            }
        } catch (e: Exception) {
            Log.d(TAG, "Exception save response")
            return handleSaveError(slot, e)
        }
    }

    override fun buildResult(
        status: SaveStatus,
        uuid: String?,
        remoteEtag: String?,
        slot: SlotEntity?,
        blob: String?,
        message: String?
    ): NetflixResult<WritePlayerBlobResult> {

        // Every result is logged here, including the ones built by handleSaveError. Their
        // remoteEtag and message are null.
        metrics.logWriteResult(
            slotName,
            CloudSaveWriteType.saveSlot,
            requestId,
            remoteEtag,
            status,
            null,
            message
        )

        return when (status) {
            // Every call in this class passes a null slot, so its OK results carry no conflict. A
            // non-null slot is turned into conflict data through toConflict.
            SaveStatus.OK, SaveStatus.SLOT_CONFLICT -> {
                if (slot == null) {
                    logOperation(TAG, status, profileGuid, uuid, requestId)
                    NetflixResult.withData(WritePlayerBlobResult(null))
                } else {
                    Log.d(TAG, "conflict: $slot")
                    NetflixResult.withData(WritePlayerBlobResult(CloudSaveHelpers.toConflict(slot)))
                }
            }
            else -> {
                // The blob argument becomes the error message. Calls in this class pass null for
                // it.
                NetflixResult.withError(status.code(), blob)
            }
        }
    }
}
