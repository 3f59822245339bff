package com.netflix.mediaclient.ui.auth.parentalgate

import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.service.config.SdkConfigAgent

/** The places where the SDK config asks for the parental gate. */
class PlayerGateConfigProvider(private val config: SdkConfigAgent?) {
    fun isLocationEnabled(location: PlayerGateLocation): Boolean =
        config?.getConfigHolder()?.get()?.ngpPlayerGateConfig?.gateLocations.orEmpty()
            .any { it != null && PlayerGateLocation.fromResetEnd(it) == location }

    companion object {
        fun getPlayerGateConfigProvider() =
            PlayerGateConfigProvider(NetflixPlatformProvider.netflixPlatformProperty?.getAgent(SdkConfigAgent::class.java))
    }
}
