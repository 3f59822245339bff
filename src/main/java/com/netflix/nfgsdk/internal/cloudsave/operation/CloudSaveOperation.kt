/*
 * Base for cloud-save requests on one profile's slot, holding the store, user agent and metrics
 * they share. Subclasses choose the result type through buildResult. uploadSlot sends a slot with
 * the save mutation, rewrites the slot's rows according to the server's answer, then asks
 * buildResult for the outcome.
 */
package com.netflix.nfgsdk.internal.cloudsave.operation

import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotPair
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.remote.SaveSlotRequest
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers

/** A request on one slot of a profile; uploads a local slot with the save mutation. */
abstract class CloudSaveOperation<T>(
    val profileGuid: String,
    val slotName: String,
    val requestId: String,
    val metrics: CloudSaveEvents,
    val userAgent: UserAgent,
    val slotStore: DatabaseManager
) {
    abstract fun buildResult(status: CloudSaveStatus, slotId: String?, snapshotId: String?, pair: SlotPair?, message: String?, details: String?): NetflixResult<T>

    /**
     * The base version ignores offline and saves the row as is.
     */
    open suspend fun storeSlot(slot: Slot, offline: Boolean) = slotStore.saveSlot(slot)

    fun logOperation(tag: String, status: CloudSaveStatus, profile: String, uuid: String?, requestId: String) =
        Log.d(tag, "$status $profile $uuid $requestId")

    /**
     * Saves the slot's content on the server over the snapshot it was based on (else the one the
     * rows name): success makes it the REMOTE row; a newer server snapshot keeps it as CONFLICT
     * beside the server's copy. Network failures throw.
     */
    suspend fun uploadSlot(tag: String, slot: Slot): NetflixResult<T> {
        val snapshotId = slot.lastSnapshotId ?: CloudSaveHelpers.resolveId(slot.profileGuid, slot.slotId, slotStore)
        // Null content is sent as an empty string.
        val response = SaveSlotRequest(slot.slotId, snapshotId, slot.content ?: "", userAgent).send()
        Log.d(tag, "upload ${slot.slotId}: ${response.status}")
        return when (response.status) {
            CloudSaveStatus.OK -> {
                // Clearing every non-REMOTE row first drops the pending local copy. The save below
                // then replaces any old REMOTE row through the table's key.
                slotStore.deleteOtherStateSlot(slot.profileGuid, slot.slotId, SlotState.REMOTE.ordinal)
                // The server's answer supplies the id and snapshot, but the content is the
                // uploaded one, so the REMOTE row keeps the text just sent.
                slotStore.saveSlot(CloudSaveHelpers.remoteSlot(slot.profileGuid, response).copy(content = slot.content))
                buildResult(CloudSaveStatus.OK, slot.slotId, response.version, null, null, null)
            }
            CloudSaveStatus.SLOT_CONFLICT -> {
                val remote = CloudSaveHelpers.remoteSlot(slot.profileGuid, response)
                // The local row leaves its old state and comes back below through conflictSlot
                // carrying the server's snapshot id, so both copies name the same snapshot.
                slotStore.deleteSlot(slot.profileGuid, slot.slotId, slot.state)
                slotStore.saveSlot(remote)
                val local = CloudSaveHelpers.conflictSlot(slot.profileGuid, slot.copy(lastSnapshotId = remote.lastSnapshotId))
                slotStore.saveSlot(local)
                buildResult(CloudSaveStatus.SLOT_CONFLICT, slot.slotId, remote.lastSnapshotId, SlotPair(local, remote), null, null)
            }
            else -> {
                // Other statuses change no rows and pass the server's message to the result.
                buildResult(response.status, slot.slotId, null, null, response.message, null)
            }
        }
    }
}

typealias BaseOperation<T> = CloudSaveOperation<T>
typealias DeleteOperation = DeleteSlotOperation
