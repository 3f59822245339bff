package com.netflix.games.progression.achievements.uiInfra.api

import com.netflix.games.progression.achievements.db.AchievementEntry
import kotlinx.coroutines.flow.Flow

/** The achievements' store as its readers and the refresh use it: a profile's entries, lists and counts, and a listing stored. */
interface CompositeMetrics {
    suspend fun getAchievements(profileGuid: String): List<AchievementEntry>

    /** The profile's entries that the filter shows, as they change. */
    fun getMetric(profileGuid: String, filter: AchievementFilter): Flow<List<AchievementEntry>>

    /** How many entries the profile has. */
    fun putMetric(profileGuid: String): Flow<Int>

    /** How many of them are unlocked. */
    fun diff(profileGuid: String): Flow<Int>

    /** Logs the profile's entries. */
    suspend fun set(profileGuid: String?)

    /** Stores a listing of one profile: its entries, less those it no longer holds. */
    suspend fun diff(entries: List<AchievementEntry>)
}

typealias AchievementDataSource = CompositeMetrics
