/*
 * Deletes a player's cloud-save slot and returns the outcome as an OperationResult. execute
 * records a local in-flight slot, and markConflict sets it to CONFLICT or
 * LOCAL_OFFLINE_WAITING_UPLOAD. When the device is online, a SlotFetchRequest is sent, and
 * deleteSlotAndRespond updates the SlotRepository according to the returned status. Every outcome
 * is passed through buildResult, which logs the write result and wraps the status. applyRemote is
 * called on the repository before the work starts and again after it ends.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.NetflixResult
import com.netflix.games.OperationResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotLookup
import com.netflix.nfgsdk.internal.cloudsave.db.SlotRepository
import com.netflix.nfgsdk.internal.cloudsave.db.SlotStatus
import com.netflix.nfgsdk.internal.cloudsave.network.SlotFetchRequest
import com.netflix.nfgsdk.internal.cloudsave.network.SlotRequest
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers

/**
 * responseSent only controls whether buildResult logs the write result, and request is used only
 * to check isOnline.
 */
class DeleteSlotOperation(
    private val userId: String,
    private val gameId: String,
    private val userAgent: UserAgent,
    private val slotRepository: SlotRepository,
    private val responseSender: CloudSaveEvents,
    private val requestId: String,
    private val responseSent: Boolean = false,
    private val request: NetworkMonitor
) {

    suspend fun execute(): OperationResult<DeletePlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationDeleteSlot", "$userId, $gameId, $requestId")
        // findSlotName reads the CONFLICT and REMOTE rows, so remote state is applied before the
        // name is resolved.
        CloudSaveHelpers.applyRemote(userId, slotRepository)
        val currentSlotName = findSlotName()
        val slot = CloudSaveHelpers.localInFlightSlot(
            userId,
            gameId,
            requestId,
            null,
            null,
            currentSlotName
        )
        // Any exception is classified and logged. Only DISK_ACCESS comes back as an error; every
        // other failure is returned as OK with no data.
        return try {
            deleteSlotInternal(slot)
        } catch (e: Exception) {
            val metricError = CloudSaveHelpers.classifyError(e)
            responseSender.logError(metricError, e, requestId)
            if (metricError == CloudSaveStatus.DISK_ACCESS) buildResult(
                metricError,
                null,
                null,
                null
            ) else buildResult(CloudSaveStatus.OK, null, null, null)
        }
    }

    /**
     * markConflict runs first, so the slot is stored even when offline. The offline path returns
     * OK, and the stored slot stays in the state markConflict gave it.
     */
    private suspend fun deleteSlotInternal(slot: Slot): OperationResult<DeletePlayerBlobResult> {
        markConflict(slot)
        val slotResult = if (!request.isOnline()) {
            buildResult(CloudSaveStatus.OK, null, null, null)
        } else {
            deleteOnline("nf_cloudsave_OperationDeleteSlot", slot)
        }
        CloudSaveHelpers.applyRemote(userId, slotRepository)
        return slotResult
    }

    suspend fun deleteOnline(
        label: String,
        slot: Slot
    ): OperationResult<DeletePlayerBlobResult> {
        // Inside this method, the local request refers to the fetch request and shadows the
        // NetworkMonitor field of the same name.
        val currentSlotName = findSlotName()
        Log.debug(
            label,
            "handleOnlineDeleteRequest $userId, ${slot.slotId}, $requestId, $currentSlotName"
        )
        val localSlot = slot
        // requestUuid must be non-null. A null value throws here, and when the call comes from
        // execute, that throw is caught and classified there.
        val request = SlotFetchRequest(
            gameId,
            currentSlotName,
            localSlot.requestUuid!!,
            userAgent
        )
        val fetchResult = request.send()
        return deleteSlotAndRespond(slot, fetchResult)
    }

    private suspend fun deleteSlotAndRespond(slot: Slot, result: SlotRequest): OperationResult<DeletePlayerBlobResult>{
        // The local row is read before the status is checked, because most branches delete it only
        // if it exists.
        val local = slotRepository.getSlot(userId, result.displayName, result.requestId!!)
        val localExists = local != null
        // A request cut off by a player switch returns before any repository change.
        if (result.status == CloudSaveStatus.INTERRUPTED_BY_PLAYER_SWITCH) {
            return buildResult(result.status, result.requestId, null, null)
        }
        // Every branch returns except SLOT_CONFLICT, which falls through to the conflict handling
        // below the when.
        when (result.status) {
            CloudSaveStatus.OK, CloudSaveStatus.BLOB_NAME_NOT_FOUND -> {
                slotRepository.deleteOtherStateSlot(userId, gameId, -1) // no state is -1: every row of the slot goes
                return buildResult(CloudSaveStatus.OK, result.requestId, null, null)
            }
            // For an invalid blob name, both the local row and the REMOTE-state row are removed,
            // and the server message is passed on as the error text.
            CloudSaveStatus.BLOB_NAME_INVALID -> {
                if (localExists) {
                    slotRepository.deleteSlot(userId, gameId, result.requestId!!)
                }
                slotRepository.deleteSlot(userId, gameId, SlotStatus.REMOTE.ordinal)
                return buildResult(
                    result.status,
                    result.requestId,
                    null,
                    result.message
                )
            }
            // The server's copy is stored as a remote slot so that it can be paired with the local
            // conflict slot below.
            CloudSaveStatus.SLOT_CONFLICT -> {
                slotRepository.saveSlot(CloudSaveHelpers.remoteSlot(userId, result))
            }
            CloudSaveStatus.INTERNAL -> {
                if (localExists) {
                    slotRepository.deleteSlot(userId, gameId, result.requestId!!)
                }
                return buildResult(result.status, result.requestId, null, null)
            }
            else -> {
                if (localExists) {
                    slotRepository.deleteSlot(userId, gameId, result.requestId!!)
                }
                return buildResult(result.status, result.requestId, null, null)
            }
        }
        // A conflict with no local row left to pair is reported as NETWORK.
        if (!localExists) {
            return buildResult(CloudSaveStatus.NETWORK, result.requestId, null, null)
        }
        slotRepository.deleteSlot(userId, gameId, result.requestId!!)
        // The local row is replaced by a conflict slot whose lastSnapshotId is the server version.
        // loadPair then builds the lookup that buildResult turns into conflict data.
        slotRepository.saveSlot(CloudSaveHelpers.conflictSlot(userId, slot.copy(lastSnapshotId = result.version)))
        val slotLookup = CloudSaveHelpers.loadPair(userId, gameId, slotRepository)
        return buildResult(result.status, result.requestId, slotLookup, null)
    }

    /**
     * This mutates the given slot in place. If a CONFLICT row already exists, the slot is saved as
     * CONFLICT; otherwise it is saved as LOCAL_OFFLINE_WAITING_UPLOAD. REMOTE-state rows are
     * cleared first.
     */
    private suspend fun markConflict(slot: Slot) {
        val conflictSlot =
            slotRepository.getSlot(userId, gameId, SlotStatus.CONFLICT.ordinal)
        val newSlot = slot
        slotRepository.deleteOtherStateSlot(userId, gameId, SlotStatus.REMOTE.ordinal)
        newSlot.state = if (conflictSlot != null) SlotStatus.CONFLICT.ordinal else SlotStatus.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
        slotRepository.saveSlot(newSlot)
        CloudSaveHelpers.applyRemote(userId, slotRepository)
    }

    private fun buildResult(
        result: CloudSaveStatus,
        requestKey: String?,
        lookup: SlotLookup?,
        errorMessage: String?
    ): OperationResult<DeletePlayerBlobResult> {
        if (!responseSent) {
            responseSender.logWriteResult(
                gameId,
                CloudSaveWriteType.deleteSlot,
                requestId,
                lookup?.slot?.lastSnapshotId,
                result,
                null,
                requestKey
            )
        }
        Log.debug(
            "nf_cloudsave_OperationDeleteSlot",
            "sendResponse: $userId, $gameId, $requestId, ${result.name}"
        )
        // OK and SLOT_CONFLICT are successes. With a lookup, the data holds the conflict pair;
        // without one, it holds a null conflict. Any other status becomes an error carrying
        // status.code() and errorMessage.
        val netResult = when (result) {
            CloudSaveStatus.OK, CloudSaveStatus.SLOT_CONFLICT -> if (lookup != null) NetflixResult.withData(
                DeletePlayerBlobResult(
                    CloudSaveHelpers.toConflict(lookup)
                )
            ) else NetflixResult.withData(DeletePlayerBlobResult(null))
            else -> NetflixResult.withError(result.code(), errorMessage)
        }
        return OperationResult(netResult, requestKey)
    }

    /**
     * The conflict row's lastSnapshotId is preferred. If there is no conflict row, the REMOTE
     * snapshot id is used, and the result is null when neither is present.
     */
    private suspend fun findSlotName(): String? {
        val slot = slotRepository.getSlot(userId, gameId, SlotStatus.CONFLICT.ordinal)
        if (slot != null) {
            return slot.lastSnapshotId
        }
        return slotRepository.getSnapshotId(userId, gameId, SlotStatus.REMOTE.ordinal)
    }

    companion object
}
