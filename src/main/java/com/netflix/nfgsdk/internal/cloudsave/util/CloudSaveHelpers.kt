/*
 * Static helpers for cloud save: Base64 and CRC32 conversion, building Slot rows in the local
 * in-flight, remote and conflict states, mapping exceptions and Error values to CloudSaveError,
 * and reading slot rows through the database manager imported as SlotDao. The suspend readers
 * query the conflict state first, then pending or waiting-upload states, then the remote state, so
 * a conflict row takes precedence over the others. Slot timestamps are ISO-8601 strings, and
 * Clock.now() fills in any that are missing. Callbacks are posted to the main looper rather than
 * run on the calling thread.
 */
package com.netflix.nfgsdk.internal.cloudsave.util

import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteFullException
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.Error
import android.os.Handler
import android.os.Looper
import com.netflix.games.internal.Clock
import com.netflix.games.storage.blobs.Base64BlobContainer
import com.netflix.games.storage.blobs.Conflict
import com.netflix.nfgsdk.internal.cloudsave.CloudSaveError
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseException
import com.netflix.nfgsdk.internal.cloudsave.db.Slot
import com.netflix.nfgsdk.internal.cloudsave.db.DatabaseManager as SlotDao
import com.netflix.nfgsdk.internal.cloudsave.db.SlotPair
import com.netflix.nfgsdk.internal.cloudsave.db.SlotState
import com.netflix.nfgsdk.internal.cloudsave.remote.ShuffleBlob
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.Base64
import java.util.UUID
import java.util.zip.CRC32
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class CloudSaveHelpers {

    companion object {
        fun encodeBase64(data: ByteArray?): String =
            if (data == null) "" else Base64.getEncoder().encodeToString(data)

        fun decodeBase64(data: String?): ByteArray? =
            if (data == null) null else Base64.getDecoder().decode(data)

        // Keeps ISO-8601 values as they are, converts epoch millis, falls back to the current time.
        private fun normalizeTimestamp(timestamp: String?): String {
            // A missing timestamp becomes the current clock time as an ISO-8601 string.
            if (timestamp == null) return Instant.ofEpochMilli(Clock.now()).toString();
            return try {
                // The parse only validates; a parsable value is returned unchanged.
                Instant.parse(timestamp);
                timestamp
            } catch (exception: DateTimeParseException) {
                // A digit string is read as epoch millis and converted; any other text falls back
                // to the current time.
                val epochMillis = timestamp.toLongOrNull()
                (if (epochMillis != null) Instant.ofEpochMilli(epochMillis).toString()
                else Instant.ofEpochMilli(Clock.now()).toString())!!
            }
        }

        /**
         * Only remoteTimestamp is rewritten; every other field of the slot is copied as is.
         */
        private fun normalizeSlot(slot: Slot): Slot = slot.copy(remoteTimestamp = normalizeTimestamp(slot.remoteTimestamp))

        fun crc32(value: String): String {
            val crc32 = CRC32()
            crc32.update(value.toByteArray(Charsets.UTF_8))
            // CRC32.value is an unsigned 32-bit number held in a Long, so the result is a decimal
            // string from 0 to 4294967295.
            return crc32.value.toString()
        }

        fun resolveState(state: CloudSaveError, blobName: String?, requestId: String, localId: String?): CloudSaveError {
            // The player-switch check comes first, so a mismatched request id wins even when the
            // blob name is null; a null localId never matches.
            if (requestId != localId) return CloudSaveError.INTERRUPTED_BY_PLAYER_SWITCH;
            if (blobName == null) return CloudSaveError.BLOB_NAME_INVALID;
            return state;
        }

        fun isNetworkOrInternal(errorType: CloudSaveError): Boolean =
            errorType == CloudSaveError.NETWORK || errorType == CloudSaveError.INTERNAL

        /**
         * SQLiteFullException is a subclass of SQLiteException, and ApolloNetworkException of
         * ApolloException, so each pair shares a branch; anything unlisted becomes INTERNAL.
         */
        fun classifyError(error: Throwable): CloudSaveError = when (error) {
            is SQLiteFullException, is SQLiteException, is DatabaseException -> CloudSaveError.DISK_ACCESS;
            is ApolloNetworkException, is ApolloException -> CloudSaveError.NETWORK;
            else -> CloudSaveError.INTERNAL;
        }

        /**
         * State is stored as the enum ordinal, so reordering SlotState would change the meaning of
         * saved rows. The timestamp comes from lastModified in epoch millis, or from the clock
         * when it is null.
         */
        fun localInFlightSlot(blobName: String, displayName: String, crc32: String, lastModified: Long? = null, data: String? = null, version: String? = null): Slot = Slot(
            blobName,
            displayName,
            data,
            SlotState.LOCAL_IN_FLIGHT.ordinal,
            version,
            crc32,
            lastModified?.let { Instant.ofEpochMilli(it).toString() } ?: Instant.ofEpochMilli(Clock.now()).toString(),
        )

        /**
         * Remote rows carry no checksum; a missing modifiedAt is replaced with the current time.
         */
        fun remoteSlot(blobName: String, blob: ShuffleBlob): Slot = Slot(
            blobName,
            blob.displayName,
            blob.data,
            SlotState.REMOTE.ordinal,
            blob.version,
            null,
            blob.modifiedAt ?: Instant.ofEpochMilli(Clock.now()).toString(),
        )

        /**
         * The new row takes the given slot's id, content and snapshot id under the CONFLICT state,
         * with the clock as the fallback timestamp.
         */
        fun conflictSlot(blobName: String, conflict: Slot): Slot = Slot(
            blobName,
            conflict.slotId,
            conflict.content,
            SlotState.CONFLICT.ordinal,
            conflict.lastSnapshotId,
            null,
            conflict.remoteTimestamp ?: Instant.ofEpochMilli(Clock.now()).toString(),
        )

        fun createBlob(blobName: String, displayName: String, error: CloudSaveError, errorCode: String?, errorString: String?, message: String?): ShuffleBlob =
            ShuffleBlob(error, blobName, null, null, errorString, displayName, errorCode, message)

        fun errorString(error: Error?): String =
            if (error == null) "OK" else CloudSaveError.fromCode(error.code).name

        /**
         * Pairs with errorString: no error gives "0".
         */
        fun errorCode(error: Error?): String = if (error == null) "0" else error.code.toString()

        fun newId(): String = UUID.randomUUID().toString()

        /** Answers a callback on the main thread, where the game takes its replies. */
        fun runCallback(block: () -> Unit) {
            // Posting returns at once, so the caller continues before the block runs on the main
            // thread.
            Handler(Looper.getMainLooper()).post(block)
        }

        @Throws(DatabaseException::class)
        suspend fun resolveId(blobName: String, displayName: String, slotDao: SlotDao): String? {
            // A conflict row ends the search even if its snapshot id is null.
            val direct: Slot? = slotDao.getSlot(blobName, displayName, SlotState.CONFLICT.ordinal)
            if (direct != null) return direct.lastSnapshotId;
            val pending = slotDao.getSnapshotId(blobName, displayName, SlotState.LOCAL_OFFLINE_WAITING_UPLOAD.ordinal)
            // A blank waiting-upload id is skipped in favour of the remote row's id.
            if (!pending.isNullOrBlank()) return pending;
            return slotDao.getSnapshotId(
                blobName,
                displayName,
                SlotState.REMOTE.ordinal
            );
        }

        fun toConflict(pair: SlotPair): Conflict = Conflict(
            Base64BlobContainer(pair.local!!.remoteTimestamp, pair.local.content),
            Base64BlobContainer(pair.remote?.remoteTimestamp, pair.remote!!.content),
        )

        @Throws(DatabaseException::class)
        suspend fun loadPair(blobName: String, displayName: String, slotDao: SlotDao): SlotPair {
            var localSlot = slotDao.getSlot(blobName, displayName, SlotState.CONFLICT.ordinal)
            // The local side prefers a conflict row and falls back to any of the pending states;
            // only it gets a normalized timestamp.
            if (localSlot == null) localSlot = slotDao.getSlot(blobName, displayName, SlotState.pendingStates())
            val remoteSlot = slotDao.getSlot(blobName, displayName, SlotState.REMOTE.ordinal)
            return SlotPair(
                localSlot?.let { normalizeSlot(it) },
                remoteSlot,
            )
        }

        @Throws(DatabaseException::class)
        suspend fun applyRemote(blobName: String?, slotDao: SlotDao) {
            // After an operation: the profile's slots are printed only when a name is known, but
            // logged to CL even when it is null (then every profile's slots).
            if (blobName != null) slotDao.printDb(blobName)
            slotDao.logToCl(blobName);
        }

        suspend fun runNonCancellable(block: suspend () -> Unit) {
            // NonCancellable lets the block run to completion even if the calling coroutine is
            // cancelled meanwhile.
            withContext(NonCancellable) { block() }
        }
    }
}
