/*
 * Declares the player's achievement calls; unlocking and listing answer through callbacks, and the
 * panel call answers nothing.
 */
package com.netflix.games.progression.achievements

import com.netflix.games.Callback

/**
 * Achievements of the current player.
 */
interface AchievementApi {
    fun unlockAchievement(name: String, callback: Callback<Achievement>)

    fun getAchievements(callback: Callback<List<Achievement>>)

    fun showAchievementsPanel()
}
