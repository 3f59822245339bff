package com.netflix.games.progression.achievements.uiInfra.api.models

/** How many of the profile's achievements are unlocked, of all it can see. */
data class AchievementCount(val unlocked: Int, val total: Int) {
    fun totalVisibleAchievements() = total

    fun totalUnlockedAchievements() = unlocked
}

/** Whether the current profile has achievements: the menus and the profile-change refresh only run when it has. */
open class AchievementPresence {
    @Volatile
    private var present = false

    fun markPresent() = setPresent(true)

    fun setPresent(value: Boolean) {
        present = value
    }

    fun areAchievementsPresent() = present

    fun isRefreshEnabled() = present
}
