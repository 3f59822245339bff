/*
 * Sends the two cloud-save slot calls over GraphQL for the user agent's current profile and turns
 * each answer into a SlotResponse. SlotRequest reads a slot. SaveSlotRequest writes one together
 * with a CRC32 of its data. Both turn the server's union answer into a CloudSaveStatus and pass
 * any snapshot through SlotResponse.of. dataAssertNoErrors throws when the response carries
 * GraphQL errors, and the client throws on network failures, so neither case reaches the status
 * mapping.
 */
package com.netflix.nfgsdk.internal.cloudsave.remote

import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressReadSlotQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot
import com.netflix.nfgsdk.internal.graphql.impl.requestId

/** A slot request's answer: its status and, when the server sent one, the slot's current snapshot. */
data class SlotResponse(
    val status: CloudSaveStatus,
    val profile: String?,
    val data: String?,
    val version: String?,
    val errorString: String?,
    val displayName: String,
    val errorCode: String?,
    val message: String?,
    val modifiedAt: String? = null,
    val requestId: String? = null
) {
    /**
     * The snapshot id is stored in version, which SlotResponse.of fills from the snapshot's id.
     */
    val snapshotId: String? get() = version

    companion object {
        /**
         * Sets profile, errorString and errorCode to null. data comes from the snapshot's base64
         * download, version from its id and modifiedAt from its createTimestamp, and each of these
         * is null when there is no snapshot.
         */
        fun of(status: CloudSaveStatus, slotName: String, snapshot: Snapshot?, requestId: String?, message: String? = null) =
            SlotResponse(status, null, snapshot?.directDownload?.base64Data, snapshot?.id, null, slotName, null, message, snapshot?.createTimestamp, requestId)
    }
}

typealias ShuffleBlob = SlotResponse

/** Reads a slot's current snapshot: NOT_FOUND when the server has no such slot. */
class SlotRequest(private val slotName: String, private val userAgent: UserAgent, private val requestId: String) {
    suspend fun send(): SlotResponse {
        // The request id comes from the constructor, not from the response as it does in
        // SaveSlotRequest.
        val response = userAgent.getGraphQLClient().execute(NgpProgressReadSlotQuery(slotName), userAgent.currentProfileGuid)
        val slot = response.dataAssertNoErrors.ngpProgress_slot
        // A slot branch wins, then a validation error; anything else, including a null slot,
        // counts as not found.
        val status = when {
            slot?.onNGPProgress_Slot != null -> CloudSaveStatus.OK
            slot?.onNGPProgress_ValidationError != null -> CloudSaveStatus.BLOB_NAME_INVALID
            else -> CloudSaveStatus.BLOB_NAME_NOT_FOUND
        }
        return SlotResponse.of(status, slotName, slot?.onNGPProgress_Slot?.currentSnapshot?.snapshot, requestId, slot?.onNGPProgress_ValidationError?.description)
    }
}

/** Saves content over the snapshot it was based on: SLOT_CONFLICT with the server's snapshot when that is another. */
class SaveSlotRequest(private val slotName: String, private val snapshotId: String?, private val base64Data: String, private val userAgent: UserAgent) {
    suspend fun send(): SlotResponse {
        // The CRC32 is computed over the base64 text as sent, not over decoded bytes.
        val mutation = NgpProgressSaveSlotMutation(slotName, snapshotId, base64Data, CloudSaveHelpers.crc32(base64Data))
        val response = userAgent.getGraphQLClient().mutate(mutation, userAgent.currentProfileGuid)
        val save = response.dataAssertNoErrors.ngpProgress_saveSlot
        save?.onNGPProgress_SaveSlotSuccess?.let {
            val saved = it.slot.currentSnapshot.snapshotLite
            // The saved snapshot comes back without content, so the Snapshot is built with null
            // data and the response's data field is null.
            return SlotResponse.of(CloudSaveStatus.OK, slotName, Snapshot(saved.id, saved.createTimestamp, null), response.requestId())
        }
        save?.onNGPProgress_SlotConflictError?.let {
            // On a conflict the response carries the server's current snapshot so the caller can
            // compare it with its own.
            return SlotResponse.of(CloudSaveStatus.SLOT_CONFLICT, slotName, it.currentSnapshot?.snapshot, response.requestId())
        }
        // Any other answer, including a null save field, becomes BLOB_NAME_INVALID, carrying the
        // validation description when one was sent.
        return SlotResponse.of(CloudSaveStatus.BLOB_NAME_INVALID, slotName, null, response.requestId(), save?.onNGPProgress_ValidationError?.description)
    }
}
