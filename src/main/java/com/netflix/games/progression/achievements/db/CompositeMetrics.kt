/*
 * Wraps an encrypted Room achievement database and exposes suspend queries and Flow observers
 * keyed by profile guid. Every method reaches the DAO through getDatabase, which builds the
 * database on the IO dispatcher under a mutex the first time and then reuses it, so callers need
 * no separate open step. The Flow methods emit the database from a cold flow and flatMapConcat
 * into a DAO observer, so the database is opened when the flow is collected, not when it is
 * created. Writes go to DAO upserts, inserts, deletes and profile-scoped replace or refresh calls
 * bounded by MAX_PROFILES.
 */
package com.netflix.games.progression.achievements.db

import android.content.Context
import androidx.room.Room
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.games.progression.achievements.uiInfra.api.AchievementFilter
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.security.encryption.DatabaseEncryptionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Manages access to the encrypted achievement database.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class CompositeMetrics(private val context: Context) : com.netflix.games.progression.achievements.uiInfra.api.CompositeMetrics {
    /**
     * Stays null until the first getDatabase call and is read and assigned only inside the mutex.
     */
    private var database: AchievementDatabase? = null
    private val dbName = "achievements_db"
    private val keyName = "achievement_encryption_key"
    /**
     * Created eagerly with the instance, unlike the database, which is opened lazily.
     */
    private val encryptionHelper = DatabaseEncryptionHelper(context, keyName)
    private val mutex = Mutex()

    override suspend fun getAchievements(profileGuid: String): List<AchievementEntry> =
        getDatabase().achievementDao().getByProfile(profileGuid)

    override fun getMetric(
        profileGuid: String,
        filter: AchievementFilter
    ): Flow<List<AchievementEntry>> {
        // Builds the union of the locked and unlocked state lists; with locked=true and
        // unlocked=false only the locked states are observed, and with both false the list is
        // empty.
        val statuses = buildList {
            if (filter.locked) addAll(AchievementFilter(locked = true, unlocked = false).states())
            if (filter.unlocked
            ) addAll(AchievementFilter(locked = false, unlocked = true).states())
        }
        // The single emission only defers opening the database, after which the collector receives
        // whatever the DAO flow emits.
        return flow { emit(getDatabase()) }.flatMapConcat { it.achievementDao().observeByStates(profileGuid, statuses) }
    }

    /**
     * Java callers see this as set; it observes both locked and unlocked states.
     */
    @JvmName("set")
    fun observeAchievements(profileGuid: String): Flow<List<AchievementEntry>> =
        flow { emit(getDatabase()) }.flatMapConcat { it.achievementDao().observeByStates(profileGuid, AchievementFilter(locked = true, unlocked = true).states()) }

    /**
     * Emits the profile's entry count each time the DAO flow emits.
     */
    override fun putMetric(profileGuid: String): Flow<Int> =
        flow { emit(getDatabase()) }.flatMapConcat { it.achievementDao().observeCount(profileGuid) }

    /**
     * Counts only the entries in unlocked states.
     */
    override fun diff(profileGuid: String): Flow<Int> =
        flow { emit(getDatabase()) }.flatMapConcat { it.achievementDao().observeCountByStates(profileGuid, AchievementFilter(locked = false, unlocked = true).states()) }

    override suspend fun set(profileGuid: String?) {
        // A null guid returns before the database is opened; otherwise the method only logs and
        // changes nothing.
        if (profileGuid == null) return
        val entries = getDatabase().achievementDao().getByProfile(profileGuid)
        Log.debug("nf_achievement_db", "profileGuid: $profileGuid")
        entries.forEach { e ->
            Log.debug(
                "nf_achievement_db",
                " lockedSortOder:${e.lockedSortOrder} ${e.name}, (unlockTry:${e.unlockRetryCount}, notifyTry:${e.notifyRetryCount}), ${e.state.name}, "
            )
        }
    }

    private fun buildDatabase(context: Context): AchievementDatabase {
        val builder = Room.databaseBuilder(context, AchievementDatabase::class.java, dbName)

        // Encryption is applied to the builder before the migrations are added and the database is
        // built.
        return encryptionHelper.applyEncryption(builder)
            .addMigrations(*diff.set())
            .build()
    }

    /**
     * Opens the database on first use; access is serialized by the mutex.
     */
    private suspend fun getDatabase(): AchievementDatabase {
        // Switching to IO before taking the lock makes the first build run off the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // If the build throws, database stays null and the next call tries again.
                database ?: buildDatabase(context).also { database = it }
            }
        }
    }

    /**
     * These overloads are ordinary methods despite sharing the class name, not constructors.
     */
    suspend fun CompositeMetrics(entry: AchievementEntry) {
        getDatabase().achievementDao().upsertAll(entry)
    }

    suspend fun CompositeMetrics(profileGuid: String, list: List<AchievementEntry>) {
        getDatabase().achievementDao().replaceEntries(profileGuid, list, MAX_PROFILES)
    }

    suspend fun updateAchievements(list: List<AchievementEntry>) {
        getDatabase().achievementDao().upsertAll(*list.toTypedArray())
    }

    suspend fun insertAchievements(list: List<AchievementEntry>) {
        getDatabase().achievementDao().insertAll(*list.toTypedArray())
    }

    suspend fun getAchievementsByIds(profileGuid: String, guid: List<String>): List<AchievementEntry> =
        getDatabase().achievementDao().getByNames(profileGuid, guid)

    /**
     * The state is passed as its ordinal, so which rows match depends on AchievementState's
     * declaration order.
     */
    suspend fun getMetric(profileGuid: String): List<AchievementEntry> =
        getDatabase().achievementDao().getByStatesOrderedByNotification(profileGuid, listOf(AchievementState.UNLOCKED_NOTIFIED.ordinal))

    suspend fun deleteAchievement(profileGuid: String, key: String): Int =
        getDatabase().achievementDao().deleteEntry(profileGuid, key)

    /**
     * Java callers see this as diff.
     */
    @JvmName("diff")
    suspend fun getPendingAchievements(profileGuid: String): List<AchievementEntry> =
        getDatabase().achievementDao().getByStates(profileGuid, AchievementState.PENDING)

    suspend fun hasAchievements(): Boolean = getDatabase().achievementDao().hasEntries()

    /**
     * Java callers see this as putMetric.
     */
    @JvmName("putMetric")
    suspend fun loadEntries(profileGuid: String): List<AchievementEntry> =
        getDatabase().achievementDao().getByStatesOrdered(profileGuid, AchievementFilter(locked = false, unlocked = true).states())

    suspend fun getProfileGuids(): List<String> = getDatabase().achievementDao().getProfileGuids()

    suspend fun removeAchievements(entries: List<AchievementEntry>) {
        // Each entry is deleted in its own DAO call, keyed by its profile and name.
        entries.forEach { entry ->
            getDatabase().achievementDao()
                .deleteEntry(entry.profileGuid, entry.name)
        }
    }

    /**
     * Stores the given entries and deletes stored entries of the same profile that are no longer among them.
     */
    override suspend fun diff(entries: List<AchievementEntry>) {
        // With no entries there is no profile to derive, so nothing is written or deleted.
        if (entries.isEmpty()) return
        val dao = getDatabase().achievementDao()
        // The profile comes from the first entry, so every entry is expected to belong to that
        // profile.
        val profileGuid = entries.first().profileGuid
        // The stored rows are read before the upsert, so the snapshot holds the previous contents.
        val stored = dao.getByProfile(profileGuid)
        dao.upsertAll(*entries.toTypedArray())
        if (stored.isEmpty()) return
        // Entries are matched by name; with duplicate keys the last entry wins.
        val storedByKey = stored.associateBy { it.name }
        val newByKey = entries.associateBy { it.name }
        // Stored {a, b, c} and new {a, c, d} give removed keys {b}.
        val removedKeys = storedByKey.keys - newByKey.keys
        val removed = removedKeys.mapNotNull { storedByKey[it] }
        removeAchievements(removed)
    }

    suspend fun getAchievementMetadata(
        profileGuid: String?,
        guids: List<String>?
    ): AchievementMetadata? {
        if (profileGuid == null) return null
        if (guids.isNullOrEmpty()) return null

        val entries = getAchievementsByIds(profileGuid, guids)
        // Builds three parallel arrays in DAO order; requested guids with no stored entry are left
        // out, so the arrays can be shorter than guids.
        return AchievementMetadata(
            entries.map { it.name }.toTypedArray(),
            entries.map { it.achievementType }.toTypedArray(),
            entries.map { it.lockedSortOrder }.toTypedArray()
        )
    }

    suspend fun diff(profileGuid: String, entries: List<AchievementEntry>) {
        getDatabase().achievementDao().refreshEntries(profileGuid, entries, MAX_PROFILES)
    }

    @JvmName("CompositeMetrics")
    fun clearDatabase() {
        // runBlocking blocks the calling thread until the database is opened, if needed, and every
        // table is cleared.
        runBlocking { getDatabase().clearAllTables() }
    }

    companion object {
        /** The profiles an account can have: the DB keeps the achievements of at most this many. */
        const val MAX_PROFILES = 5
    }
}
