/*
 * Keeps queued cloud-save requests as RequestEntry rows in a Room database configured by an
 * encryption helper, and exposes insert, lookup, update, delete, count and clear operations on
 * them. Every operation first calls requireDatabase, which moves to the IO dispatcher and builds
 * the database on first use. clearDatabase is the only blocking entry point.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db

import android.content.Context
import androidx.room.Room
import com.netflix.nfgsdk.internal.security.encryption.DatabaseEncryptionHelper as DatabaseEncryption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class PendingOperationStore(
    private val context: Context
) {
    /**
     * Stays null until the first operation; it is only read or written while the mutex is held.
     */
    private var database: RequestDatabase? = null
    private val encryptionKeys = DatabaseEncryption(context, ENCRYPTION_KEY_ALIAS)
    private val mutex: Mutex = Mutex()

    suspend fun insertEntry(entry: RequestEntry) {
        requireDatabase().requestDao().insert(entry)
    }

    suspend fun getEntry(entryName: String, tableSimpleName: String): RequestEntry? {
        return requireDatabase().requestDao().next(entryName, tableSimpleName)
    }

    suspend fun getAllEntries(): List<RequestEntry> {
        return requireDatabase().requestDao().getAll()
    }

    suspend fun updateEntry(tableSimpleName: String, serializedData: String, entryName: String) {
        requireDatabase().requestDao().update(tableSimpleName, serializedData, entryName)
    }

    suspend fun removeEntry(key: String) {
        requireDatabase().requestDao().delete(key)
    }

    suspend fun countEntries(): Int {
        return requireDatabase().requestDao().count()
    }

    /**
     * Blocks the calling thread until every table is cleared, and opens the database first if no
     * earlier call has.
     */
    fun clearDatabase() {
        runBlocking(Dispatchers.IO) {
            clearAll()
        }
    }

    // Opens the database once on the IO dispatcher and reuses it afterwards.
    private suspend fun requireDatabase(): RequestDatabase {
        return withContext(Dispatchers.IO) {
            // The lock covers only the null check and the open, so two concurrent first callers
            // cannot each build a database, while DAO calls run outside it.
            mutex.withLock {
                database ?: openDatabase().also { database = it }
            }
        }
    }

    private fun openDatabase(): RequestDatabase {
        val builder = Room.databaseBuilder(
            context,
            RequestDatabase::class.java,
            DATABASE_NAME
        )

        // The helper's settings for ENCRYPTION_KEY_ALIAS go on the builder before build(), so the
        // cached instance carries them.
        return encryptionKeys.applyEncryption(builder).build()
    }

    private suspend fun clearAll() {
        requireDatabase().clearAllTables()
    }

    companion object {
        private const val DATABASE_NAME = "pending_operation_db"
        private const val ENCRYPTION_KEY_ALIAS = "pending_operation_db_encryption_key"
    }
}
