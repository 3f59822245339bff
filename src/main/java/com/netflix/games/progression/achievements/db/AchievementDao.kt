package com.netflix.games.progression.achievements.db

import androidx.room.Dao
import kotlinx.coroutines.flow.Flow

/** achievement_table's queries (the SQL stands in AchievementDao_Impl); the default bodies run in one transaction each. */
@Dao
interface AchievementDao {
    /** Stores the entries; a listing that says locked leaves an unlock still waiting for the server as it is. */
    suspend fun upsertAll(vararg entries: AchievementEntry) {
        insertAll(*entries.map { e ->
            val stored = getEntry(e.profileGuid, e.name)
            if (stored?.state == AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY && !e.state.isUnlocked) {
                e.copy(state = stored.state, unlockTimestamp = stored.unlockTimestamp)
            } else e
        }.toTypedArray())
    }

    suspend fun insertAll(vararg entries: AchievementEntry)

    suspend fun hasEntries(): Boolean

    suspend fun getProfileGuids(): List<String>

    /** The profile's rows become newEntries: rows not among them go, then as [refreshEntries]. */
    suspend fun replaceEntries(profileGuid: String, newEntries: List<AchievementEntry>, maxProfiles: Int) {
        val names = newEntries.map { it.name }.toSet()
        getByProfile(profileGuid).filter { it.name !in names }.forEach { deleteEntry(profileGuid, it.name) }
        refreshEntries(profileGuid, newEntries, maxProfiles)
    }

    /** Upserts newEntries and keeps the rows of at most maxProfiles profiles, this one first. */
    suspend fun refreshEntries(profileGuid: String, newEntries: List<AchievementEntry>, maxProfiles: Int) {
        upsertAll(*newEntries.toTypedArray())
        getProfileGuids().filter { it != profileGuid }.drop(maxProfiles - 1).forEach { other ->
            getByProfile(other).forEach { deleteEntry(other, it.name) }
        }
    }

    suspend fun getEntry(profileGuid: String, gameAchievementId: String): AchievementEntry?

    suspend fun getByProfile(profileGuid: String): List<AchievementEntry>

    suspend fun getByStates(profileGuid: String, states: List<Int>): List<AchievementEntry>

    suspend fun getByNames(profileGuid: String, titles: List<String>): List<AchievementEntry>

    suspend fun getByStatesOrdered(profileGuid: String, states: List<Int>): List<AchievementEntry>

    suspend fun getByStatesOrderedByNotification(profileGuid: String, states: List<Int>): List<AchievementEntry>

    suspend fun incrementUnlockRetry(profileGuid: String, gameAchievementId: String, achievementState: Int)

    suspend fun incrementNotifyRetry(profileGuid: String, gameAchievementId: String, achievementState: Int)

    suspend fun deleteEntry(profileGuid: String, gameAchievementId: String): Int

    fun observeCount(profileGuid: String): Flow<Int>

    fun observeByStates(profileGuid: String, states: List<Int>): Flow<List<AchievementEntry>>

    fun observeCountByStates(profileGuid: String, states: List<Int>): Flow<Int>

    fun observeSortedByStates(profileGuid: String, activeStates: List<Int>, waitingStates: List<Int>,
        lockedStates: List<Int>): Flow<List<AchievementEntry>>
}
