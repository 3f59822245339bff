package com.netflix.games.performance.telemetry

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.service.config.SdkConfigAgent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The game's events go to the client log; player attribution follows the SDK config's flag once it is fetched. */
class TelemetryApiImpl(private val logger: ClLogger, private val config: SdkConfigAgent) : TelemetryApi {
    override fun logEvent(event: InGameEvent) = logger.logEvent(GenericInGameEvent.fromEvent(event, null))

    override fun shouldEnablePlayerAttribution(callback: Callback<Boolean>) {
        config.launch {
            callback.onResult(NetflixResult.withData(config.getConfigFlow().first().isPlayerAttributionEnabled ?: false))
        }
    }
}
