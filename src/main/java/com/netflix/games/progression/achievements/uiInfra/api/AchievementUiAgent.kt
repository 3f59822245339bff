package com.netflix.games.progression.achievements.uiInfra.api

import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import kotlinx.coroutines.flow.Flow

/** The achievements as the SDK's screens read them: the current profile's stored entries. */
interface AchievementUiAgent {
    suspend fun getAchievements(): List<AchievementEntry>

    fun getAchievementCounts(): Flow<AchievementCount>

    fun getAchievementsFlow(filter: AchievementFilter): Flow<List<AchievementEntry>>

    fun observeAchievements(): Flow<List<AchievementEntry>>

    suspend fun markAchievementsSeen(ids: List<String>)

    /** Stores the server's listing again: all of it, or only the given achievements. */
    suspend fun refreshAchievements(list: List<String>?)
}

/** Which entries a list shows: the locked ones, the unlocked ones, or both. */
data class AchievementFilter(val locked: Boolean, val unlocked: Boolean) {
    fun states() = AchievementState.entries.filter { if (it.isUnlocked) unlocked else locked }.map { it.ordinal }
}
