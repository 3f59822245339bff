/*
 * Uploads one slot through the inherited uploadSlot and reduces its outcome to success, or to an
 * error code with the server message. It has no slot name or request id of its own, so both are
 * passed as empty strings.
 */
package com.netflix.nfgsdk.internal.cloudsave.operations

import com.netflix.games.NetflixResult
import com.netflix.games.network.NetworkMonitor
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveStatus
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotPair
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.operation.CloudSaveOperation

/** Uploads a slot's pending local data during a read. */
internal class SlotUploader(profileId: String, userAgent: UserAgent, store: DatabaseManager, events: CloudSaveEvents, network: NetworkMonitor) :
    CloudSaveOperation<Unit>(profileId, "", "", events, userAgent, store) {
    /**
     * Only OK succeeds; a conflict also becomes an error, carrying SLOT_CONFLICT's code.
     */
    override fun buildResult(status: CloudSaveStatus, slotId: String?, snapshotId: String?, pair: SlotPair?, message: String?, details: String?): NetflixResult<Unit> =
        if (status.isSuccess()) NetflixResult.withData(Unit) else NetflixResult.withError(status.code(), message)

    suspend fun upload(slot: Slot) = uploadSlot("nf_cloudsave_SlotUploader", slot)
}
