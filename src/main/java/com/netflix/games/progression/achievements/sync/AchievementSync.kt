package com.netflix.games.progression.achievements.sync

import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.db.AchievementEntry

/** The server's answer for one entry of an unlock or read-receipt batch. */
object AchievementSync {
    sealed class AchievementResult {
        class Unlocked(val achievementEntry: AchievementEntry, val metric: String?) : AchievementResult()

        class Failure(val error: AchievementStatus, val entry: AchievementEntry, val message: String? = null, val metric: String? = null) : AchievementResult()
    }
}
