/*
 * Wraps two GraphQL calls made under the current profile: deleting a slot and listing slot ids.
 * Each send reads the response data with dataAssertNoErrors and turns it into a SlotResponse or an
 * id list.
 */
package com.netflix.nfgsdk.internal.cloudsave.network

import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.remote.SlotResponse
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressDeleteSlotMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSlotIdsQuery
import com.netflix.nfgsdk.internal.graphql.impl.errorMessage

typealias SlotRequest = SlotResponse

/** Deletes a slot over the snapshot the client knows; the answer carries the client's request key. */
class SlotFetchRequest(
    private val slotName: String,
    private val snapshotId: String?,
    private val requestId: String,
    private val userAgent: UserAgent
) {
    suspend fun send(): SlotResponse {
        val response = userAgent.getGraphQLClient().mutate(NgpProgressDeleteSlotMutation(slotName, snapshotId), userAgent.currentProfileGuid)
        val delete = response.dataAssertNoErrors.ngpProgress_deleteSlot
        // The first matching union member sets the status. A null delete, or any other member,
        // falls through to BLOB_NAME_NOT_FOUND.
        val status = when {
            delete?.onNGPProgress_DeleteSlotSuccess != null -> CloudSaveStatus.OK
            delete?.onNGPProgress_SlotConflictError != null -> CloudSaveStatus.SLOT_CONFLICT
            delete?.onNGPProgress_ValidationError != null -> CloudSaveStatus.BLOB_NAME_INVALID
            else -> CloudSaveStatus.BLOB_NAME_NOT_FOUND
        }
        // The snapshot is set only for a conflict and the message only for a validation error;
        // both are null otherwise.
        return SlotResponse.of(status, slotName, delete?.onNGPProgress_SlotConflictError?.currentSnapshot?.snapshot, requestId,
            delete?.onNGPProgress_ValidationError?.description)
    }
}

/** Lists the profile's slot ids on the server. */
class IdsRequest(private val userAgent: UserAgent, private val requestId: String) {
    class Response(private val result: NetflixResult<List<String>>, private val message: String?) {
        fun result() = result

        fun message() = message
    }

    /**
     * Errors thrown by the client or by dataAssertNoErrors propagate to the caller.
     */
    suspend fun send(): Response {
        val response = userAgent.getGraphQLClient().execute(NgpProgressSlotIdsQuery(), userAgent.currentProfileGuid)
        // A null slot list gives null data rather than an empty list.
        val ids = response.dataAssertNoErrors.ngpProgress_slots?.map { it.slotClientId }
        return Response(NetflixResult.withData(ids), response.errorMessage())
    }
}
