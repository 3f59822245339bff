/*
 * Declares the queued-request row, its DAO queries and the Room database that RequestDao_Impl and
 * RequestDatabase_Impl implement. Rows are keyed by key, so a new entry with a key already present
 * replaces the old row. next returns the oldest row for a user and slot by timestamp, which lets a
 * caller work through a slot's requests in the order they were added.
 */
package com.netflix.nfgsdk.internal.cloudsave.queue.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase

/** A queued cloud-save request; [type] is an OperationType ordinal. */
@Entity(tableName = "request_table")
data class RequestEntry(
    val user: String,
    val slot: String,
    val payload: String?,
    val timestamp: Long,
    @PrimaryKey val key: String,
    val type: Int
)

@Dao
interface RequestDao {
    /**
     * REPLACE makes a repeat insert with the same key overwrite the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: RequestEntry)

    /**
     * Returns null when the user has nothing queued for the slot.
     */
    @Query("SELECT * FROM request_table WHERE user = :user AND slot = :slot ORDER BY timestamp LIMIT 1")
    suspend fun next(user: String, slot: String): RequestEntry?

    @Query("SELECT * FROM request_table ORDER BY timestamp")
    suspend fun getAll(): List<RequestEntry>

    /**
     * Changes the payload only when both slot and key match the row.
     */
    @Query("UPDATE request_table SET payload = :payload WHERE slot = :slot AND key = :key")
    suspend fun update(slot: String, payload: String, key: String)

    @Query("SELECT COUNT(*) FROM request_table")
    suspend fun count(): Int

    @Query("DELETE FROM request_table WHERE key = :key")
    suspend fun delete(key: String)
}

/**
 * Version 1 matches the Delegate(1) passed by RequestDatabase_Impl; exportSchema false means no
 * schema file is written.
 */
@Database(entities = [RequestEntry::class], version = 1, exportSchema = false)
abstract class RequestDatabase : RoomDatabase() {
    abstract fun requestDao(): RequestDao
}

internal typealias RequestQueue = PendingOperationStore
