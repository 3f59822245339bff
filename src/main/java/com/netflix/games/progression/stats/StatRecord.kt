package com.netflix.games.progression.stats

/**
 * One value submitted for a stat.
 */
data class StatRecord(val name: String, val value: Int)
