package com.netflix.games.progression.stats

/**
 * The server's aggregate of all values submitted for a stat.
 */
data class AggregatedStat(val name: String, val value: Long)
