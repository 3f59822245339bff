/*
 * Declares the Room DAO over slot_table, the database that holds it, and the store interface with
 * its result types. Room supplies the DAO's SQL methods; the concrete helpers here only narrow or
 * reshape those queries. SlotPair joins a slot's local and remote rows and decides which of them a
 * caller reads.
 */
package com.netflix.nfgsdk.internal.cloudsave.db

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RoomDatabase

/** Slot rows: one per profile, slot and state. */
@Dao
abstract class SlotDao {
    /**
     * REPLACE overwrites the row with the same profile, slot and state, so saving a slot again in
     * one state never leaves two rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun saveSlot(slot: Slot)

    @Query("SELECT * FROM slot_table WHERE profileGuid = :profileGuid")
    abstract suspend fun getSlots(profileGuid: String): List<Slot>

    @Query("SELECT * FROM slot_table")
    abstract suspend fun getAllSlots(): List<Slot>

    /**
     * When several states match, LIMIT 1 returns one row without an ORDER BY, so the query does
     * not fix which state wins.
     */
    @Query("SELECT * FROM slot_table WHERE profileGuid = :profileGuid AND slotId = :slotId AND state IN (:states) LIMIT 1")
    abstract suspend fun getSlot(profileGuid: String, slotId: String, states: List<Int>): Slot?

    @Query("SELECT * FROM slot_table WHERE profileGuid = :profileGuid AND slotId = :slotId AND requestUuid = :requestUuid LIMIT 1")
    abstract suspend fun getSlot(profileGuid: String, slotId: String, requestUuid: String): Slot?

    suspend fun getSlot(profileGuid: String, slotId: String, state: Int): Slot? = getSlot(profileGuid, slotId, listOf(state))

    /**
     * Returns null both when no row exists in that state and when the row holds no snapshot id.
     */
    suspend fun getSnapshotId(profileGuid: String, slotId: String, state: Int): String? = getSlot(profileGuid, slotId, state)?.lastSnapshotId

    @Query("DELETE FROM slot_table WHERE profileGuid = :profileGuid AND requestUuid = :requestUuid")
    abstract suspend fun deleteSlot(profileGuid: String, requestUuid: String)

    @Query("DELETE FROM slot_table WHERE profileGuid = :profileGuid AND slotId = :slotId AND requestUuid = :requestUuid")
    abstract suspend fun deleteSlot(profileGuid: String, slotId: String, requestUuid: String)

    @Query("DELETE FROM slot_table WHERE profileGuid = :profileGuid AND slotId = :slotId AND state = :state")
    abstract suspend fun deleteSlot(profileGuid: String, slotId: String, state: Int)

    /**
     * Clears every row of the slot except the one in the given state, e.g. keeping only the REMOTE
     * row after an upload.
     */
    @Query("DELETE FROM slot_table WHERE profileGuid = :profileGuid AND slotId = :slotId AND state != :state")
    abstract suspend fun deleteOtherStateSlot(profileGuid: String, slotId: String, state: Int)

    /**
     * DISTINCT collapses a slot stored in several states to one id.
     */
    @Query("SELECT DISTINCT slotId FROM slot_table WHERE profileGuid = :profileGuid")
    abstract suspend fun getSlotIds(profileGuid: String): List<String>

    @Query("SELECT DISTINCT slotId FROM slot_table WHERE profileGuid = :profileGuid AND state = :state")
    abstract suspend fun getSlotIds(profileGuid: String, state: Int): List<String>
}

@Database(entities = [Slot::class], version = 1, exportSchema = false)
abstract class CloudSaveDatabase : RoomDatabase() {
    abstract fun slotDao(): SlotDao
}

/** The slot store the operations use; failures come as [DatabaseException]. */
interface DatabaseManager {
    suspend fun saveSlot(slot: Slot)
    suspend fun updateSlot(updatedSlot: Slot)
    suspend fun getSnapshotId(slotId: String, container: String, directory: Int): String?
    suspend fun getSlot(productId: String, slotId: String, requestId: String): Slot?
    suspend fun getSlot(productId: String, slotId: String, states: List<Int>): Slot?
    suspend fun getSlot(productId: String, slotId: String, containerDirectory: Int): Slot?
    suspend fun deleteSlot(productId: String, requestId: String)
    suspend fun deleteSlot(productId: String, slotId: String, containerDirectory: String)
    suspend fun deleteSlot(productId: String, slotId: String, containerDirectory: Int)
    suspend fun deleteOtherStateSlot(productId: String, slotId: String, state: Int)
    suspend fun getSlotIds(productId: String): List<String>
    suspend fun getSlotIds(productId: String, containerDirectory: Int): List<String>
    suspend fun getLocalAndConflictIds(productId: String): List<String>
    suspend fun logToCl(productId: String?)
    suspend fun printDb(productId: String)
    fun clearDatabase()
}

/**
 * All three aliases name the same store interface.
 */
typealias SlotStore = DatabaseManager
typealias SlotRepository = DatabaseManager
typealias CloudSaveDataSource = DatabaseManager

/**
 * Keeps the underlying failure as its cause.
 */
class DatabaseException(message: String, cause: Throwable) : Exception(message, cause)

/** A slot's local (pending or conflicting) row and its remote row. */
data class SlotPair(val local: Slot?, val remote: Slot?) {
    val slot: Slot? get() = local
    /**
     * cachedSlot prefers the remote row and falls back to local, while resultSlot below prefers
     * local; for a pair holding both, they return different rows.
     */
    val cachedSlot: Slot? get() = remote ?: local

    /**
     * Reads only the local row's state, so the remote row never makes a pair need a retry.
     */
    fun needsRetry(): Boolean = local?.state in SlotState.pendingStates()
    fun hasRemote(): Boolean = remote != null
    fun isEmpty(): Boolean = local == null && remote == null
    fun resultSlot(): Slot? = local ?: remote
}

typealias SlotEntity = SlotPair
typealias SlotLookup = SlotPair
typealias UploadStatus = SlotPair
typealias SlotStatus = SlotState
typealias SlotSyncState = SlotState
typealias SlotSource = SlotState
