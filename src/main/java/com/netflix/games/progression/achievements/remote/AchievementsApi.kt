package com.netflix.games.progression.achievements.remote

import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.db.AchievementEntry

/** The server's answers to an achievements listing. */
object AchievementsApi {
    sealed class Result {
        class Success(val entries: List<AchievementEntry>, val requestId: String?) : Result()

        class Error(val error: AchievementStatus, val requestId: String? = null) : Result()
    }
}
