package com.netflix.nfgsdk.internal.cloudsave.sync

import com.netflix.games.network.NetworkMonitor
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.cloudsave.reporting.ErrorReporter
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.SlotDao
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState

class CloudSavePendingSync(
    private val userId: String,
    private val userAgent: UserAgent,
    private val slotStore: SlotDao,
    private val errorReporter: ErrorReporter,
    private val networkMonitor: NetworkMonitor,
) {
    // Uploads every slot still waiting for upload after being saved offline.
    suspend fun syncPending() {
        // Offline, nothing is touched; slots stay pending until a later call finds the network up.
        if (networkMonitor.isOnline().not()) {
            Log.debug(CLOUD_SAVE_METRIC_NAME, "can't sync while offline, skipping")
            return
        }
        // Pending rows are matched by ordinal, so reordering SlotState entries changes which rows
        // count as pending.
        val pendingStatus = SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
        val pendingSlots = slotStore.pendingIds(
            userId = userId,
            status = pendingStatus,
        )
        for (key in pendingSlots) {
            // A key listed earlier may no longer load with the pending status; such keys are
            // skipped.
            val slot = slotStore.loadSlot(userId, key, pendingStatus) ?: continue
            Log.debug(CLOUD_SAVE_METRIC_NAME, "Syncing slot ${slot.key()}")
            syncSlot(slot)
        }
    }

    suspend fun syncSlot(slot: Slot) {
        // Any exception is reported and swallowed here, so one failing slot never stops
        // syncPending from moving on to the rest.
        try {
            if (slot.isDeleted()) {
                Log.debug(
                    CLOUD_SAVE_METRIC_NAME,
                    "handling pending delete case, ${slot.operation()}, ${slot.key()}, ${slot.etag()}",
                )
                // A slot without an etag falls back to the SyncErrors.DEFAULT etag, here and
                // below.
                DeleteSlotSyncer(
                    userId = userId,
                    key = slot.key(),
                    userAgent = userAgent,
                    store = slotStore,
                    errorReporter = errorReporter,
                    currentETag = slot.etag() ?: SyncErrors.DEFAULT.defaultEtag(),
                    networkMonitor = networkMonitor,
                ).sync(
                    CLOUD_SAVE_METRIC_NAME,
                    syncSlot = slot,
                )
            } else {
                // KEEP_LOCAL makes the offline edit win when the server copy conflicts with it.
                ConflictSyncer(
                    newETag = slot.etag() ?: SyncErrors.DEFAULT.defaultEtag(),
                    userId = userId,
                    key = slot.key(),
                    userAgent = userAgent,
                    store = slotStore,
                    conflictResolution = ConflictResolution.KEEP_LOCAL,
                    errorReporter = errorReporter,
                    networkMonitor = networkMonitor,
                ).sync()
            }
        } catch(e: Exception) {
            errorReporter.report(
                error = SyncErrors.DEFAULT.errorCode(e),
                throwable = e,
                etag = slot.etag(),
            )
        }
    }

    companion object {
        private const val CLOUD_SAVE_METRIC_NAME = "nf_cloudsave_syncPending"
    }
}
