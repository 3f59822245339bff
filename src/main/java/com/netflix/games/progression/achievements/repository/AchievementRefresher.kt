/*
 * Fetches a profile's achievement listing and stores it, either whole or only for chosen
 * achievements, and returns the server's result unchanged.
 */
package com.netflix.games.progression.achievements.repository

import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.network.AchievementService
import com.netflix.games.progression.achievements.remote.AchievementsApi
import com.netflix.games.progression.achievements.uiInfra.api.AchievementDataSource
import com.netflix.games.settings.GameSettings

/** Stores the server's listing of a profile's achievements. */
class AchievementRefresher(
    private val dataSource: AchievementDataSource,
    private val service: AchievementService,
    private val profileGuid: String?,
    config: GameSettings?,
) {
    /** The whole listing replaces the profile's entries; given ids, only those achievements are stored again, the others stay. */
    suspend fun refresh(ids: List<String>?, key: String? = null): AchievementsApi.Result {
        // Without a profile, no request is made.
        val profile = profileGuid ?: return AchievementsApi.Result.Error(AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED)
        val result = service.fetchAchievements(profile, key)
        if (result is AchievementsApi.Result.Success) {
            // With null ids, the whole listing goes to diff as the server gave it.
            if (ids == null) {
                dataSource.diff(result.entries)
            } else {
                val fresh = result.entries.filter { it.name in ids }
                // Stored entries named among the fresh ones are replaced, e.g. stored a,b,c with
                // fresh b gives a,c,b; an id the server did not list changes nothing.
                dataSource.diff(dataSource.getAchievements(profile).filter { stored -> fresh.none { it.name == stored.name } } + fresh)
            }
        }
        // An Error result leaves the DB untouched.
        return result
    }
}
