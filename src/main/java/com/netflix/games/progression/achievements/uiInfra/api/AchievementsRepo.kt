package com.netflix.games.progression.achievements.uiInfra.api

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import kotlinx.coroutines.flow.Flow

/** The current profile's achievements as the SDK's screens and popups show them. */
interface AchievementsRepo {
    fun getAchievements(filter: AchievementFilter): Flow<List<Achievement>>

    fun observeAchievements(): Flow<List<Achievement>>

    fun getAchievementCount(): Flow<AchievementCount>

    suspend fun fetchAchievements(): List<Achievement>

    suspend fun refreshAchievements(list: List<String>?)

    /** Unlocks the player has not been shown yet. */
    fun observeNewAchievements(): Flow<List<Achievement>>

    suspend fun getNewAchievements(): List<Achievement>

    suspend fun markAsSeen(ids: List<String>)
}

typealias AchievementsDataSource = AchievementUiAgent
