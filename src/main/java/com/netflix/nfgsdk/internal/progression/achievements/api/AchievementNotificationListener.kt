package com.netflix.nfgsdk.internal.progression.achievements.api

import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement

/** Hears what the player did with an achievement notification. */
interface AchievementNotificationListener {
    fun onAchievementsShown(achievements: List<Achievement>)

    fun onAchievementsTapped(achievements: List<Achievement>)
}
