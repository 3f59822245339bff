/*
 * Reads the parental gate's settings from an SDK config agent that may be null. Without it, no
 * location is enabled and the defaults in playerGateConfig apply.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.PlayerAgeGate
import com.netflix.mediaclient.service.config.PlayerGateConfig
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.service.config.SdkConfigAgent

/** The places where the SDK config asks for the parental gate. */
class PlayerGateConfigProvider(private val config: SdkConfigAgent?) {
    /**
     * Any null along the chain yields an empty list and so false; null entries are skipped, and
     * each remaining entry is mapped by fromResetEnd and compared.
     */
    fun isLocationEnabled(location: PlayerGateLocation): Boolean =
        config?.getConfigHolder()?.get()?.ngpPlayerGateConfig?.gateLocations.orEmpty()
            .any { it != null && PlayerGateLocation.fromResetEnd(it) == location }

    /** The SDK config's failure limit and ages, each falling back to the built-in playerGateConfig. */
    fun getPlayerGateConfig(): PlayerGateConfig {
        val sdk = config?.getConfigHolder()?.get()?.ngpPlayerGateConfig
        val ages = playerGateConfig.playerAgeGate
        // copy keeps every other field of playerGateConfig. The minimum and maximum ages fall back
        // independently, so a config with only a minimum still takes the default maximum.
        return playerGateConfig.copy(
            maximumGateFailures = sdk?.maximumGateFailures ?: playerGateConfig.maximumGateFailures,
            playerAgeGate = PlayerAgeGate(
                sdk?.playerAgeGate?.minimumAllowedAgeYears ?: ages.minimumAllowedAgeYears,
                sdk?.playerAgeGate?.maximumAllowedAgeYears ?: ages.maximumAllowedAgeYears,
            ),
        )
    }

    companion object {
        /**
         * A missing platform property gives a provider with a null config, so no location is
         * enabled.
         */
        fun getPlayerGateConfigProvider() =
            PlayerGateConfigProvider(NetflixPlatformProvider.netflixPlatformProperty?.getAgent(SdkConfigAgent::class.java))
    }
}
