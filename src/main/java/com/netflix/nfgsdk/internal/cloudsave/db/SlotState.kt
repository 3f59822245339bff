/*
 * States of a Slot row, held in its state column as ordinals, with ordinal lists for pending and
 * pending-or-conflict lookups and a reverse lookup.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

/**
 * Ordinals are stored in rows, so reordering or inserting entries changes what existing rows mean.
 */
enum class SlotState {
    REMOTE,
    LOCAL_OFFLINE_WAITING_UPLOAD,
    CONFLICT,
    LOCAL_IN_FLIGHT;

    companion object {
        fun pendingStates(): List<Int> {
            return listOf(
                LOCAL_IN_FLIGHT.ordinal,
                LOCAL_OFFLINE_WAITING_UPLOAD.ordinal
            )
        }

        fun pendingOrConflictStates(): List<Int> {
            return listOf(
                LOCAL_IN_FLIGHT.ordinal,
                LOCAL_OFFLINE_WAITING_UPLOAD.ordinal,
                CONFLICT.ordinal
            )
        }

        /**
         * Returns null for an ordinal that matches no entry.
         */
        fun fromOrdinal(ordinal: Int): SlotState? {
            return values().find { it.ordinal == ordinal }
        }
    }
}
