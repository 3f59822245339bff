/*
 * Resolves a cloud-save conflict for one profile and slot, following the chosen
 * ConflictResolution. Keeping the remote copy drops slot rows outside the REMOTE state and reports
 * the remote snapshot id. Any other choice copies the conflict slot, or a pending one, into a new
 * in-flight slot. That slot is stored for later upload when offline, uploaded when online, or sent
 * through an online delete first if it is still pending upload. Each result passes through
 * buildResult, which logs the conflict outcome and maps the status to a NetflixResult.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseException
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.cloudsave.db.SlotStore
import com.netflix.nfgsdk.internal.cloudsave.db.UploadStatus
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers

internal class ResolveConflictOperation(private val key: String, userId: String, uiProfileId: String, userAgent: UserAgent, diskCache: SlotStore, private val resolution: ConflictResolution, metrics: CloudSaveEvents, private val deviceSpecsService: NetworkMonitor) : BaseOperation<Unit>(userId, uiProfileId, key, metrics, userAgent, diskCache) {

    companion object {
        private const val TAG = "nf_cloudsave_OperationResolveConflict"
    }

    @Throws(DatabaseException::class)
    suspend fun resolveConflict(): NetflixResult<Unit> {
        // Only the resolution's enum name is logged, never slot content.
        Log.d(TAG, "$profileGuid, $slotName, $requestId" + ", data: " + resolution.name)
        val blobUploadResult = try {
            val result = if (resolution == ConflictResolution.KEEP_REMOTE)
                fetchRemote()
            else
                resolve()
            // Runs only after the chosen path returns normally; when that path ended in
            // reportResult, applyRemote has already run once.
            CloudSaveHelpers.applyRemote(profileGuid, slotStore)
            result
        } catch (e: Exception) {
            // Any exception from either path, including from applyRemote, becomes a logged error
            // followed by a fallback attempt whose result is returned in place of a failure.
            handleFailure(e)
        }
        return blobUploadResult
    }

    override suspend fun storeSlot(slot: Slot, networkUnavailable: Boolean) {
        // Every slot stored by this operation is forced into the waiting-upload state, whatever
        // state findSlot gave it.
        slot.state = SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
        return super.storeSlot(slot, networkUnavailable)
    }

    override fun buildResult(
        status: CloudSaveStatus,
        userId: String?,
        uiProfileId: String?,
        uploadStatus: UploadStatus?,
        error: String?,
        deviceId: String?
    ): NetflixResult<Unit> {
        // The status returned by resolveState, not the one passed in, decides success, so a non-OK
        // status may still become success or the reverse.
        val uiProfileGuid = CloudSaveHelpers.resolveState(status, userId, profileGuid, userAgent.currentProfileGuid)
        metrics.logConflictResult(userId, resolution, this.requestId, uiProfileId, uiProfileGuid, null, deviceId)
        return when (uiProfileGuid) {
            // SLOT_CONFLICT counts as success here, so the caller gets data rather than an error
            // for it.
            CloudSaveStatus.OK, CloudSaveStatus.SLOT_CONFLICT -> NetflixResult.withData(Unit)
            else -> NetflixResult.withError(uiProfileGuid.code(), error)
        }
    }

    private suspend fun handleFailure(failure: Exception): NetflixResult<Unit> {
        metrics.logError(CloudSaveHelpers.classifyError(failure), failure, requestId)
        // The fallback keeps the caller's choice: remote is fetched again, while local is stored
        // offline without an upload attempt.
        return if (resolution == ConflictResolution.KEEP_REMOTE)
            fetchRemote()
        else {
            // Passing false keeps the source slot's lastSnapshotId on the copy, unlike the main
            // local path.
            val slot = findSlot(false)
            if (slot == null) {
                return reportResult(null)
            } else {
                return resolveSlot(slot)
            }
        }
    }

    private suspend fun fetchRemote(): NetflixResult<Unit> {
        // Clears the other copies before reading, so the REMOTE row is what remains for this slot.
        slotStore.deleteOtherStateSlot(profileGuid, slotName, SlotState.REMOTE.ordinal)
        val slot = slotStore.getSlot(profileGuid, slotName, SlotState.REMOTE.ordinal)
        // A missing remote slot still reports OK, with a null snapshot id.
        return reportResult(slot?.lastSnapshotId)
    }

    private suspend fun resolve(): NetflixResult<Unit> {
        // Passing true drops the snapshot id, so the stored copy carries only content and this
        // requestId.
        val local = findSlot(true)
        if (local == null) {
            return reportResult(null)
        } else if (!deviceSpecsService.isOnline()) {
            return resolveSlot(local)
        } else {
            // The slot is written before any network call, so a failed upload still leaves a
            // stored copy.
            storeSlot(local, false)
            if (!local.isPendingUpload()) {
                return uploadSlot(TAG, local)
            }

            Log.d(TAG, "doing pending delete for local resolve case $profileGuid, $slotName, $requestId")
            // Reuses the slot's own request id when present, so the delete is tied to the earlier
            // upload attempt.
            val pendingUploadGuid = local.requestUuid ?: CloudSaveHelpers.newId()
            val operation = DeleteOperation(profileGuid, slotName, userAgent, slotStore, metrics, pendingUploadGuid, true, deviceSpecsService)
            val result = operation.deleteOnline(TAG, local)

            Log.d(TAG, "previousUpload result $profileGuid, $slotName, $requestId, ${result.netflixResult().error?.code}")

            // A missing error maps to code 0, which buildResult then passes through resolveState.
            val status = CloudSaveStatus.fromCode(result.netflixResult().error?.code ?: 0)
            return buildResult(status, slotName, null, null, result.netflixResult().error?.message, result.details())
        }
    }

    // Uses the conflict slot, or else a slot in one of the fallback states, as the base of a new in-flight slot.
    private suspend fun findSlot(checkPendingUploads: Boolean): Slot? {
        val local = slotStore.getSlot(profileGuid, slotName, SlotState.CONFLICT.ordinal)
        val slot = local ?: slotStore.getSlot(profileGuid, slotName, SlotState.pendingStates()) ?: return null

        // The new slot always starts LOCAL_IN_FLIGHT, though storeSlot rewrites that state when it
        // is saved.
        return Slot(
            profileGuid,
            slotName,
            slot.content,
            SlotState.LOCAL_IN_FLIGHT.ordinal,
            slot.lastSnapshotId.takeIf { !checkPendingUploads },
            requestId,
            null
        )
    }

    private suspend fun resolveSlot(localSlot: Slot): NetflixResult<Unit> {
        // Flags the network as unavailable, so the slot is kept for a later upload.
        storeSlot(localSlot, true)
        return reportResult(localSlot.lastSnapshotId)
    }

    private suspend fun reportResult(uiProfileGuid: String?): NetflixResult<Unit> {
        // Always starts from OK, so only resolveState can turn this into an error.
        val result = buildResult(
            CloudSaveStatus.OK,
            slotName,
            uiProfileGuid,
            null,
            null,
            null
        )
        CloudSaveHelpers.applyRemote(profileGuid, slotStore)
        return result
    }
}
