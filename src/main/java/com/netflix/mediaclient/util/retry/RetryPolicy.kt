package com.netflix.mediaclient.util.retry

/** Exponential backoff: the first delay, its random spread, the growth factor, the longest delay and the longest total time (ms). */
class RetryPolicy(
    val initialDelayMs: Long,
    val randomizationFactor: Double,
    val multiplier: Double,
    val maxDelayMs: Long,
    val maxElapsedMs: Long
)
