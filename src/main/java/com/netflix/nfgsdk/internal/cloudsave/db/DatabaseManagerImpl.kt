/*
 * Keeps cloud-save slot records in a Room database and exposes them through suspend methods that
 * each hand off to the slot DAO. Every call first goes through getDatabase, which builds the
 * database once, with encryption applied to the builder, on the IO dispatcher and under a mutex,
 * then caches it in a field. Most methods log a failure and rethrow it wrapped in
 * DatabaseException, so callers only have to catch one type. logToCl and printDb are diagnostic:
 * they only log failures and never throw. clearDatabase is the only method that is not a suspend
 * function.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import android.content.Context
import androidx.room.Room
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.security.encryption.DatabaseEncryptionHelper
import com.netflix.nfgsdk.internal.cloudsave.events.CloudSaveEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DatabaseManagerImpl(
    private val context: Context,
    private val listener: CloudSaveEvents?
) : DatabaseManager {
    /**
     * Null until the first getDatabase call and only assigned inside the mutex. clearDatabase
     * empties the tables but keeps this instance, so later calls reuse it.
     */
    private var database: CloudSaveDatabase? = null
    /**
     * The helper gets the Room builder before build() is called, so any settings it adds are
     * already in place when the database is first opened.
     */
    private val encryptionHelper = DatabaseEncryptionHelper(context, "cloud_save_encryption_key")

    /**
     * Guards the null check and the assignment of database as one step; without it, two coroutines
     * could each see null and build separate instances.
     */
    private val mutex = Mutex()

    private fun buildDatabase(context: Context): CloudSaveDatabase {
        val b =
            encryptionHelper.applyEncryption(
                Room.databaseBuilder(context, CloudSaveDatabase::class.java, "cloud_save_db")
            )

        return b.build()
    }

    // Builds the database once and reuses it; the mutex keeps concurrent callers from building it twice.
    private suspend fun getDatabase(): CloudSaveDatabase {
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // The cached instance is returned when present; otherwise the new database is
                // stored before the lock is released.
                database ?: buildDatabase(context).also { database = it }
            }
        }
    }

    override suspend fun saveSlot(slot: Slot) {
        try {
            getDatabase().slotDao().saveSlot(slot)
        } catch (e: Throwable) {
            Log.error(TAG, "saveSlot exception $e")
            // Keeps the original throwable as the cause, so the underlying Room or SQLite error is
            // still visible to callers.
            throw DatabaseException("saveSlot exception", e)
        }
    }

    override suspend fun getSnapshotId(slotId: String, container: String, directory: Int): String? {
        try {
            return getDatabase().slotDao().getSnapshotId(slotId, container, directory)
        } catch (e: Throwable) {
            Log.error(TAG, "getSnapshotId exception $e")
            throw DatabaseException("getSnapshotId exception", e)
        }
    }

    override suspend fun logToCl(productId: String?) {
        try {
            val dao = getDatabase().slotDao()
            // A null productId selects every slot; a non-null one selects only that product's
            // slots.
            val slots = productId?.let { dao.getSlots(it) } ?: dao.getAllSlots()

            // The listener is optional. Failures here are logged but not rethrown, so a summary
            // that cannot be logged never breaks the caller.
            listener?.logDbSummary(slots)
        } catch (e: Throwable) {
            Log.error(TAG, "logToCl exception $e")
        }
    }

    override suspend fun updateSlot(updatedSlot: Slot) {
        try {
            // Goes through the same DAO saveSlot as saveSlot, so both write paths behave the same;
            // only the log and exception text differ.
            getDatabase().slotDao().saveSlot(updatedSlot)
        } catch (e: Throwable) {
            Log.error(TAG, "updateSlot exception $e")
            throw DatabaseException("updateSlot exception", e)
        }
    }

    override suspend fun deleteOtherStateSlot(productId: String, slotId: String, state: Int) {
        try {
            getDatabase().slotDao().deleteOtherStateSlot(productId, slotId, state)
        } catch (e: Throwable) {
            Log.error(TAG, "deleteOtherStateSlot exception $e")
            throw DatabaseException("deleteOtherStateSlot exception", e)
        }
    }

    override suspend fun getSlot(productId: String, slotId: String, requestId: String): Slot? {
        try {
            return getDatabase().slotDao().getSlot(productId, slotId, requestId)
        } catch (e: Throwable) {
            Log.error(TAG, "getSlot exception $e")
            throw DatabaseException("getSlot exception", e)
        }
    }

    override suspend fun getSlot(productId: String, slotId: String, states: List<Int>): Slot? {
        try {
            return getDatabase().slotDao().getSlot(productId, slotId, states)
        } catch (e: Throwable) {
            Log.error(TAG, "getSlot exception $e")
            throw DatabaseException("getSlot exception", e)
        }
    }

    override suspend fun deleteSlot(productId: String, requestId: String) {
        try {
            getDatabase().slotDao().deleteSlot(productId, requestId)
        } catch (e: Throwable) {
            Log.error(TAG, "deleteSlot exception $e")
            throw DatabaseException("deleteSlot exception", e)
        }
    }

    override suspend fun printDb(productId: String) {
        try {
            getDatabase().slotDao().getSlots(productId).forEach {
                // Shows at most the first 10 characters of content. For example, 25-character
                // content prints its first 10 followed by "(25)", while null content prints
                // nothing followed by "(null)".
                val content = it.content?.substring(0, minOf(it.content!!.length, 10)) ?: ""

                Log.debug(
                    "nf_cloudsave_db",
                    "slotId:${it.slotId}, " +
                            "state:${SlotState.fromOrdinal(it.state)}, " +
                            "requestId:${it.requestUuid} " +
                            "content:" +
                            content +
                            "(${it.content?.length})" +
                            ", " +
                            "snapshotId:${it.lastSnapshotId}, " +
                            "remoteTimestamp: ${it.remoteTimestamp}"
                )
            }
        } catch (e: Throwable) {
            // As in logToCl, errors are only logged, so a debug dump never throws.
            Log.error(TAG, "printDb exception $e")
        }
    }

    override suspend fun deleteSlot(productId: String, slotId: String, containerDirectory: String) {
        try {
            getDatabase().slotDao().deleteSlot(productId, slotId, containerDirectory)
        } catch (e: Throwable) {
            Log.error(TAG, "deleteSlot exception $e")
            throw DatabaseException("deleteSlot exception", e)
        }
    }

    /**
     * This overload differs from the one above only in taking containerDirectory as an Int instead
     * of a String; Kotlin picks between them by the argument's type.
     */
    override suspend fun deleteSlot(productId: String, slotId: String, containerDirectory: Int) {
        try {
            getDatabase().slotDao().deleteSlot(productId, slotId, containerDirectory)
        } catch (e: Throwable) {
            Log.error(TAG, "deleteSlot exception $e")
            throw DatabaseException("deleteSlot exception", e)
        }
    }

    override fun clearDatabase() {
        // Not a suspend function, so runBlocking blocks the calling thread until the tables are
        // cleared on the IO dispatcher (Room refuses the main thread). Unlike the other methods, failures here are not wrapped in DatabaseException.
        runBlocking(Dispatchers.IO) {
            getDatabase().clearAllTables()
        }
    }

    /**
     * The expression-bodied try returns the DAO list on success; the catch never yields a value
     * because it always throws.
     */
    override suspend fun getSlotIds(productId: String, containerDirectory: Int): List<String> = try {
        getDatabase().slotDao().getSlotIds(productId, containerDirectory)
    } catch (e: Throwable) {
        Log.error(TAG, "getSlotIds exception $e")
        throw DatabaseException("getSlotIds exception", e)
    }


    override suspend fun getSlotIds(productId: String): List<String> {
        try {
            return getDatabase().slotDao().getSlotIds(productId)
        } catch (e: Throwable) {
            Log.error(TAG, "getSlotIds exception $e")
            throw DatabaseException("getSlotIds exception", e)
        }
    }

    override suspend fun getLocalAndConflictIds(productId: String): List<String> {
        try {
            val slots: List<Slot> = getDatabase().slotDao().getSlots(productId)
            // Drops rows whose state equals REMOTE's ordinal, then removes duplicates because one
            // slotId can occur in several rows. For example, rows with ids a, a, b in states
            // other, other, REMOTE give [a].
            return slots.filter { it.state != SlotState.REMOTE.ordinal }.map { it.slotId }.distinct()
        } catch (e: Throwable) {
            Log.error(TAG, "getLocalAndConflictIds exception $e")
            throw DatabaseException("getLocalAndConflictIds exception", e)
        }
    }

    override suspend fun getSlot(
        productId: String,
        slotId: String,
        containerDirectory: Int
    ): Slot? {
        try {
            return getDatabase().slotDao().getSlot(productId, slotId, containerDirectory)
        } catch (e: Throwable) {
            Log.error(TAG, "getSlot exception $e")
            throw DatabaseException("getSlot exception", e)
        }
    }

    companion object {
        /**
         * Tag for error logs; printDb writes its debug lines under a separate tag.
         */
        private const val TAG = "nf_DatabaseManagerImpl"
    }
}
