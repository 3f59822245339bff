package com.netflix.cl.model.game

/**
 * The stats request a stat event belongs to.
 */
enum class StatsService {
    fetchAggregatedStat,
    submitStat,
    submitStatNow
}
