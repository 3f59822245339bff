package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.cl.model.game.CloudSaveWriteType
import com.netflix.games.NetflixResult
import com.netflix.games.OperationResult
import com.netflix.games.config.CloudSaveConfig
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
import com.netflix.nfgsdk.internal.cloudsave.reporting.ResponseSender

/**
 * Deletes one cloud-save slot. When responseSent is true, buildResult skips sending a response but
 * still builds the result.
 */
class DeleteSlotOperation(
    private val userId: String,
    private val gameId: String,
    private val userAgent: UserAgent,
    private val slotRepository: SlotRepository,
    private val responseSender: ResponseSender,
    private val requestId: String,
    private val responseSent: Boolean = false,
    private val request: CloudSaveConfig
) {

    suspend fun execute(): OperationResult<DeletePlayerBlobResult> {
        Log.debug("nf_cloudsave_OperationDeleteSlot", "$userId, $gameId, $requestId")
        SlotSync.instance.reconcile(userId, slotRepository)
        val currentSlotName = findSlotName()
        val slot = SlotSync.instance.resolveSlot(
            userId,
            gameId,
            requestId,
            null,
            null,
            currentSlotName
        )
        // Failures other than DISK_ACCESS are reported and then returned as OK with no data. Only
        // a disk access failure reaches the caller as an error.
        return try {
            deleteSlotInternal(slot)
        } catch (e: Exception) {
            val metricError = SlotSync.instance.toStatus(e)
            responseSender.reportError(metricError, e, requestId)
            if (metricError == CloudSaveStatus.DISK_ACCESS) buildResult(
                metricError,
                null,
                null,
                null
            ) else buildResult(CloudSaveStatus.OK, null, null, null)
        }
    }

    private suspend fun deleteSlotInternal(slot: Slot): OperationResult<DeletePlayerBlobResult> {
        // Marking the slot locally comes before any network call. The reconcile that follows runs
        // whether or not the remote delete was attempted.
        markConflict(slot)
        // With no remote need, the result is OK without a network request.
        val slotResult = if (!request.needsRemote()) {
            buildResult(CloudSaveStatus.OK, null, null, null)
        } else {
            deleteOnline("nf_cloudsave_OperationDeleteSlot", slot)
        }
        SlotSync.instance.reconcile(userId, slotRepository)
        return slotResult
    }

    suspend fun deleteOnline(
        label: String,
        slot: Slot
    ): OperationResult<DeletePlayerBlobResult> {
        val currentSlotName = findSlotName()
        Log.debug(
            label,
            "handleOnlineDeleteRequest $userId, ${slot.setName()}, $requestId, $currentSlotName"
        )
        val localSlot = slot
        // A null blob id throws here. The catch in execute reports it.
        val request = SlotFetchRequest(
            gameId,
            currentSlotName,
            localSlot.blobId()!!,
            userAgent,
            slot.hash()
        )
        val fetchResult = request.send()
        return deleteSlotAndRespond(slot, fetchResult)
    }

    private suspend fun deleteSlotAndRespond(slot: Slot, result: SlotRequest): OperationResult<DeletePlayerBlobResult>{
        val local = slotRepository.findByName(userId, result.name(), result.key())
        val localExists = local != null
        // Success statuses return before any repository change.
        if (SlotSync.instance.isSuccess(result.result())) {
            return buildResult(result.result(), result.requestKey(), null, null)
        }
        when (result.result()) {
            CloudSaveStatus.OK, CloudSaveStatus.BLOB_NAME_NOT_FOUND -> {
                slotRepository.removeRemote(userId, gameId)
                return buildResult(CloudSaveStatus.OK, result.requestKey(), null, null)
            }
            CloudSaveStatus.BLOB_NAME_INVALID -> {
                if (localExists) {
                    slotRepository.lookup(userId, gameId, result.key())
                }
                slotRepository.removeByStatus(userId, gameId, SlotStatus.REMOTE.ordinal)
                return buildResult(
                    result.result(),
                    result.requestKey(),
                    null,
                    result.errorMessage()
                )
            }
            // Only this branch falls through to the code after the when. All others return.
            CloudSaveStatus.SLOT_CONFLICT -> {
                slotRepository.deleteSlot(SlotSync.instance.toSlot(userId, result))
            }
            CloudSaveStatus.INTERNAL -> {
                if (localExists) {
                    slotRepository.lookup(userId, gameId, result.key())
                }
                return buildResult(result.result(), result.requestKey(), null, null)
            }
            else -> {
                if (localExists) {
                    slotRepository.lookup(userId, gameId, result.key())
                }
                return buildResult(result.result(), result.requestKey(), null, null)
            }
        }
        // Reached only for SLOT_CONFLICT. With no local row for the returned name and key, the
        // result is NETWORK.
        if (!localExists) {
            return buildResult(CloudSaveStatus.NETWORK, result.requestKey(), null, null)
        }
        slotRepository.lookup(userId, gameId, result.key())
        slotRepository.deleteSlot(SlotSync.instance.toSlot(userId, slot))
        // This lookup is built after the delete so the SLOT_CONFLICT result carries slot data.
        val slotLookup = SlotSync.instance.reconcileLookup(userId, gameId, slotRepository)
        return buildResult(result.result(), result.requestKey(), slotLookup, null)
    }

    private suspend fun markConflict(slot: Slot) {
        // The conflict row is read before updateStatus, so the check sees the status as it was.
        val conflictSlot =
            slotRepository.findSlot(userId, gameId, SlotStatus.CONFLICT.ordinal)
        val newSlot = slot
        slotRepository.updateStatus(userId, gameId, SlotStatus.REMOTE.ordinal)
        // An existing conflict keeps the slot in CONFLICT. Otherwise the slot waits for upload.
        newSlot.setStatus(if (conflictSlot != null) SlotStatus.CONFLICT.ordinal else SlotStatus.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)
        slotRepository.saveSlot(newSlot)
        SlotSync.instance.reconcile(userId, slotRepository)
    }

    private fun buildResult(
        result: CloudSaveStatus,
        requestKey: String?,
        lookup: SlotLookup?,
        errorMessage: String?
    ): OperationResult<DeletePlayerBlobResult> {
        if (!responseSent) {
            responseSender.sendResponse(
                requestId,
                CloudSaveWriteType.deleteSlot,
                gameId,
                lookup?.slot()?.name(),
                result,
                requestKey = requestKey
            )
        }
        Log.debug(
            "nf_cloudsave_OperationDeleteSlot",
            "sendResponse: $userId, $gameId, $requestId, ${result.name}"
        )
        // Only OK and SLOT_CONFLICT produce data, and a null lookup gives an empty result. Every
        // other status becomes an error with its code and an optional message.
        val netResult = when (result) {
            CloudSaveStatus.OK, CloudSaveStatus.SLOT_CONFLICT -> if (lookup != null) NetflixResult.withData(
                DeletePlayerBlobResult(
                    SlotSync.instance.toData(lookup)
                )
            ) else NetflixResult.withData(DeletePlayerBlobResult(null))
            else -> NetflixResult.withError(result.errorCode(), errorMessage)
        }
        return OperationResult(netResult, requestKey)
    }

    /**
     * A CONFLICT slot's name wins over the REMOTE name. The result is null if neither exists.
     */
    private suspend fun findSlotName(): String? {
        val slot = slotRepository.findSlot(userId, gameId, SlotStatus.CONFLICT.ordinal)
        if (slot != null) {
            return slot.name()
        }
        return slotRepository.findName(userId, gameId, SlotStatus.REMOTE.ordinal)
    }

    companion object
}
