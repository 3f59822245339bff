package com.netflix.games.progression.stats

import com.netflix.games.Callback

/**
 * Stat submission and aggregated stat values for the current player.
 */
interface StatsApi {
    fun getAggregatedStat(name: String, callback: Callback<AggregatedStat>)

    fun submitStatRecordNow(record: StatRecord, callback: Callback<SubmitStatRecordResult>)
}
