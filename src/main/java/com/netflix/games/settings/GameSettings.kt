package com.netflix.games.settings

/** The game's settings for an SDK feature: whether the feature is on for this game. */
class GameSettings(private val enabled: Boolean) {
    fun isEnabled() = enabled
}
