/*
 * Room row for one cloud-save slot; state is part of the primary key, so one profile's slot can
 * hold a separate row for each state.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.Entity

@Entity(tableName = "slot_table", primaryKeys = ["profileGuid", "slotId", "state"])
data class Slot(
    val profileGuid: String,
    val slotId: String,
    val content: String?,
    var state: Int,
    val lastSnapshotId: String?,
    val requestUuid: String?,
    var remoteTimestamp: String?
) {
    /**
     * Keeps the text after the last slash, so "a/b/c" gives "c"; an id with no slash comes back
     * whole.
     */
    fun lastSnapshotName(): String? = lastSnapshotId?.substringAfterLast("/")
    /**
     * True only when content is null and the state is waiting or in flight.
     */
    fun isPendingUpload(): Boolean {
        return content == null &&
                (state == SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal || state == SlotState.LOCAL_IN_FLIGHT.ordinal)
    }
}
