/*
 * Uploads cloud-save slots that were kept locally while offline, once the device is online.
 * syncPending checks connectivity, lists the ids of slots stored under the
 * LOCAL_OFFLINE_WAITING_UPLOAD ordinal, loads each one and passes it to syncSlot. syncSlot either
 * runs an online delete or resolves a conflict in favour of the local copy. Both paths use the
 * same user, user agent, slot store, event sink and network monitor. An exception from one slot is
 * reported rather than stopping the loop.
 */
package com.netflix.nfgsdk.internal.cloudsave.sync

import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import com.netflix.nfgsdk.internal.cloudsave.operation.DeleteSlotOperation
import com.netflix.nfgsdk.internal.cloudsave.operation.ResolveConflictOperation
import com.netflix.nfgsdk.internal.cloudsave.util.CloudSaveHelpers
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState

class CloudSavePendingSync(
    private val userId: String,
    private val userAgent: UserAgent,
    private val slotStore: DatabaseManager,
    private val errorReporter: CloudSaveEvents,
    private val networkMonitor: NetworkMonitor,
) {
    // Uploads every slot still waiting for upload after being saved offline.
    suspend fun syncPending() {
        // Connectivity is checked once before the loop and is not checked again between slots
        // here.
        if (networkMonitor.isOnline().not()) {
            Log.debug(CLOUD_SAVE_METRIC_NAME, "can't sync while offline, skipping")
            return
        }
        // The state is passed as its enum position, so reordering the SlotState constants changes
        // which slots are selected.
        val pendingStatus = SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
        val pendingSlots = slotStore.getSlotIds(
            productId = userId,
            containerDirectory = pendingStatus,
        )
        for (key in pendingSlots) {
            // An id that was listed but returns null for this state is skipped.
            val slot = slotStore.getSlot(userId, key, pendingStatus) ?: continue
            Log.debug(CLOUD_SAVE_METRIC_NAME, "Syncing slot ${slot.slotId}")
            syncSlot(slot)
        }
    }

    /**
     * syncSlot can also be called directly for one slot, and slot.isPendingUpload() picks the
     * branch.
     */
    suspend fun syncSlot(slot: Slot) {
        try {
            if (slot.isPendingUpload()) {
                Log.debug(
                    CLOUD_SAVE_METRIC_NAME,
                    "handling pending delete case, ${slot.state}, ${slot.slotId}, ${slot.lastSnapshotId}",
                )
                // The delete runs under the request key it was stored with, here and below.
                DeleteSlotOperation(
                    userId = userId,
                    gameId = slot.slotId,
                    userAgent = userAgent,
                    slotRepository = slotStore,
                    responseSender = errorReporter,
                    requestId = slot.requestUuid ?: CloudSaveHelpers.newId(),
                    responseSent = true,
                    request = networkMonitor,
                ).deleteOnline(
                    CLOUD_SAVE_METRIC_NAME,
                    slot = slot,
                )
            } else {
                // KEEP_LOCAL means the local slot wins. The key is the slot's stored requestUuid,
                // or a fresh id when that is null.
                ResolveConflictOperation(
                    key = slot.requestUuid ?: CloudSaveHelpers.newId(),
                    userId = userId,
                    uiProfileId = slot.slotId,
                    userAgent = userAgent,
                    diskCache = slotStore,
                    resolution = ConflictResolution.KEEP_LOCAL,
                    metrics = errorReporter,
                    deviceSpecsService = networkMonitor,
                ).resolveConflict()
            }
        } catch(e: Exception) {
            // The exception is classified and logged with a requestUuid that may be null. Nothing
            // is rethrown, so syncPending continues with the next slot.
            errorReporter.logError(
                CloudSaveHelpers.classifyError(e),
                e,
                slot.requestUuid,
            )
        }
    }

    companion object {
        /**
         * This tag is used for the debug logs and is also passed to deleteOnline.
         */
        private const val CLOUD_SAVE_METRIC_NAME = "nf_cloudsave_syncPending"
    }
}
