package com.netflix.games.progression.achievements.db

import android.content.Context
import androidx.room.Room
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.mediaclient.Log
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
internal class CompositeMetrics(private val context: Context) : com.netflix.games.progression.achievements.uiInfra.api.CompositeMetrics {
    private var database: AchievementDatabase? = null
    private val dbName = "achievements_db"
    private val keyName = "achievement_encryption_key"
    private val encryptionHelper = com.netflix.nfgsdk.internal.b.c.CompositeMetrics(context, keyName)
    private val mutex = Mutex()

    override suspend fun CompositeMetrics(profileGuid: String): List<AchievementEntry> =
        getDatabase().set().getMetric(profileGuid)

    override fun getMetric(
        profileGuid: String,
        filter: com.netflix.games.progression.achievements.uiInfra.api.getMetric
    ): Flow<List<AchievementEntry>> {
        // Statuses are collected for each selected filter value; if neither is selected, the list
        // passed to the query is empty.
        val statuses = buildList {
            if (filter.diff().contains(com.netflix.games.progression.achievements.uiInfra.api.models.CompositeMetrics.getMetric)) addAll(getMetrics.set.diff())
            if (filter.diff()
                    .contains(com.netflix.games.progression.achievements.uiInfra.api.models.CompositeMetrics.set)
            ) addAll(getMetrics.set.CompositeMetrics())
        }
        // Wrapping getDatabase in a flow defers opening the database until the flow is collected;
        // flatMapConcat then continues with the DAO's observing flow.
        return flow { emit(getDatabase()) }.flatMapConcat { it.set().observeEntries(profileGuid, statuses) }
    }

    @JvmName("set")
    fun observeProfile(profileGuid: String): Flow<List<AchievementEntry>> =
        flow { emit(getDatabase()) }.flatMapConcat { it.set().observeEntries(profileGuid) }

    override fun putMetric(profileGuid: String): Flow<Int> =
        flow { emit(getDatabase()) }.flatMapConcat { it.set().observeCount(profileGuid) }

    override fun diff(profileGuid: String): Flow<Int> =
        flow { emit(getDatabase()) }.flatMapConcat { it.set().observeDiffCount(profileGuid) }

    override suspend fun set(profileGuid: String?) {
        // With a null profile nothing is read or logged.
        if (profileGuid == null) return
        val entries = getDatabase().set().getMetric(profileGuid)
        Log.debug("nf_achievement_db", "profileGuid: $profileGuid")
        entries.forEach { e ->
            Log.debug(
                "nf_achievement_db",
                " lockedSortOder:${e.getLatestDiffAndReset()} ${e.putMetric()}, (unlockTry:${e.getLatestDiff()}, notifyTry:${e.StatefulSystemMetricsCollector()}), ${e.build().name}, "
            )
        }
    }

    private fun buildDatabase(context: Context): AchievementDatabase {
        val builder = Room.databaseBuilder(context, AchievementDatabase::class.java, dbName)

        // The encryption helper configures the builder before migrations are added and the
        // database is built.
        return encryptionHelper.diff(builder)
            .addMigrations(diff.set())
            .build()
    }

    /**
     * Opens the database on first use; access is serialized by the mutex.
     */
    private suspend fun getDatabase(): AchievementDatabase {
        // Building and opening the database runs on the IO dispatcher, so suspending callers on
        // the main thread do not block it.
        return withContext(Dispatchers.IO) {
            mutex.withLock {
                // The database is built at most once; later calls return the same instance, and
                // the mutex stops two first callers from each building one.
                database ?: buildDatabase(context).also { database = it }
            }
        }
    }

    suspend fun CompositeMetrics(entry: AchievementEntry) {
        getDatabase().set().getMetric(entry)
    }

    suspend fun CompositeMetrics(profileGuid: String, list: List<AchievementEntry>) {
        getDatabase().set().diff(profileGuid, list)
    }

    suspend fun putMetric(list: List<AchievementEntry>) {
        getDatabase().set().getMetric(*list.toTypedArray())
    }

    suspend fun CompositeMetrics(list: List<AchievementEntry>) {
        getDatabase().set().set(*list.toTypedArray())
    }

    suspend fun set(profileGuid: String, guid: List<String>): List<AchievementEntry> =
        getDatabase().set().diff(profileGuid, guid)

    suspend fun getMetric(profileGuid: String): List<AchievementEntry> =
        getDatabase().set().putMetric(profileGuid)

    suspend fun getMetric(profileGuid: String, key: String): Int =
        getDatabase().set().getMetric(profileGuid, key)

    @JvmName("diff")
    suspend fun loadDiffEntries(profileGuid: String): List<AchievementEntry> =
        getDatabase().set().diff(profileGuid)

    suspend fun set(): Boolean = getDatabase().set().set()

    @JvmName("putMetric")
    suspend fun loadEntries(profileGuid: String): List<AchievementEntry> =
        getDatabase().set().set(profileGuid)

    suspend fun CompositeMetrics(): List<String> = getDatabase().set().diff()

    suspend fun set(entries: List<AchievementEntry>) {
        entries.forEach { entry ->
            getDatabase().set()
                .getMetric(entry.set(), entry.putMetric())
        }
    }

    /**
     * Stores the given entries and deletes stored entries of the same profile that are no longer among them.
     */
    override suspend fun diff(entries: List<AchievementEntry>) {
        // An empty list returns at once, since the profile is taken from the first entry.
        if (entries.isEmpty()) return
        val dao = getDatabase().set()
        // Every entry is treated as belonging to the first entry's profile.
        val profileGuid = entries.first().set()
        // Stored entries are read before the upsert so they reflect the state before this call.
        val stored = dao.getMetric(profileGuid)
        dao.getMetric(*entries.toTypedArray())
        if (stored.size <= entries.size) return
        // Entries are matched by putMetric(); with duplicate keys the last entry wins.
        val storedByKey = stored.associateBy { it.putMetric() }
        val newByKey = entries.associateBy { it.putMetric() }
        val removedKeys = storedByKey.keys - newByKey.keys
        val removed = removedKeys.mapNotNull { storedByKey[it] }
        set(removed)
    }

    suspend fun putMetric(
        profileGuid: String?,
        guids: List<String>?
    ): AchievementMetadata? {
        // Returns null when there is no profile or no guids to look up.
        if (profileGuid == null) return null
        if (guids.isNullOrEmpty()) return null

        val entries = set(profileGuid, guids)
        return AchievementMetadata(
            entries.mapNotNull { it.diff() }.toTypedArray(),
            entries.mapNotNull { com.netflix.games.progression.achievements.db.CompositeMetrics() }.toTypedArray(),
            entries.mapNotNull { it.getMetric() }.toTypedArray()
        )
    }

    suspend fun diff(profileGuid: String, entries: List<AchievementEntry>) {
        getDatabase().set().set(profileGuid, entries)
    }

    @JvmName("CompositeMetrics")
    fun clearDatabase() {
        // runBlocking blocks the calling thread until the database is opened and all tables are
        // cleared.
        runBlocking { getDatabase().clearAllTables() }
    }

    companion object
}
