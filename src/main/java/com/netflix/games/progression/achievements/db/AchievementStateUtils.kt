package com.netflix.games.progression.achievements.db

/** How the screens read an entry's state. */
object AchievementStateUtils {
    fun isLocked(state: AchievementState) = !state.isUnlocked

    fun lockedStatusDetail(state: AchievementState) = state

    fun unlockedStatusDetail(state: AchievementState) = state
}
