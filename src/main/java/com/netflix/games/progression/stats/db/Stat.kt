package com.netflix.games.progression.stats.db

/** One stat value as the SDK keeps it: [tag] names the request it came in with; [syncedAt] is 0 until the server has it. */
data class Stat(
    val id: String,
    val tag: String,
    val name: String,
    val value: Int,
    val timestamp: Long,
    val syncedAt: Long = 0,
    val retryCount: Int = 0
)
