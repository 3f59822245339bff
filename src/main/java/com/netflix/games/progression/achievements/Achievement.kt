package com.netflix.games.progression.achievements

/**
 * An achievement as the game sees it.
 */
data class Achievement(val name: String, val isUnlocked: Boolean)

object TimestampConverter {
    fun fromEpochMillis(millis: Long): java.time.Instant = java.time.Instant.ofEpochMilli(millis)
}
