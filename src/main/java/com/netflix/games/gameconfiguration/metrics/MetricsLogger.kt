package com.netflix.games.gameconfiguration.metrics

import com.netflix.games.NetflixResult

/** Reports a configuration fetch: its start, then its end or its rejection. */
interface MetricsLogger {
    fun onStart(requestId: String)
    fun onEnd(result: NetflixResult<String>, queryTimeMs: Long, requestId: String)
    fun onError(result: NetflixResult<String>, queryTimeMs: Long, requestId: String)
}
