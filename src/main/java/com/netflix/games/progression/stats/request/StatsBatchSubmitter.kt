package com.netflix.games.progression.stats.request

import com.netflix.games.ResultWrapper
import com.netflix.games.progression.stats.SubmitStatRecordResult

/** Sends a batch of stats: one result per stat, in order; throws StatsException when the batch fails as a whole. */
interface StatsBatchSubmitter {
    fun submit(): List<ResultWrapper<SubmitStatRecordResult>>
}
