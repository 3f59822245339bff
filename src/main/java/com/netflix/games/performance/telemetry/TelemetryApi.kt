package com.netflix.games.performance.telemetry

import com.netflix.games.Callback

/**
 * Game events for the SDK's logs, and whether player attribution is on.
 */
interface TelemetryApi {
    fun logEvent(event: InGameEvent)

    fun shouldEnablePlayerAttribution(callback: Callback<Boolean>)
}
