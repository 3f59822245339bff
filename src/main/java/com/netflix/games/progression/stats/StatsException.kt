package com.netflix.games.progression.stats

/** A stats request that failed as a whole, with the stats result [code] the caller gets. */
class StatsException(val code: Int, message: String, cause: Throwable? = null) : Exception(message, cause)
