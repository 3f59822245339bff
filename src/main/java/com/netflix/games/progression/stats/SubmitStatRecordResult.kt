package com.netflix.games.progression.stats

/**
 * The record that was submitted and the aggregate after it, when the server returned one.
 */
data class SubmitStatRecordResult(val statRecord: StatRecord, val aggregatedStat: AggregatedStat?)
