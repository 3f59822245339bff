package com.netflix.games.progression.achievements

/**
 * An achievement as the game sees it.
 */
data class Achievement(val name: String, val isUnlocked: Boolean)
