package com.netflix.games.internal

import android.content.Context
import androidx.startup.Initializer
import com.netflix.games.AppContextHolder
import com.netflix.games.NetflixGames
import com.netflix.games.cl.ClLoggerImpl
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.nfgsdk.internal.PlatformClientContext

/**
 * The SDK's start, in place of [NetflixSdkInitializer] whose body is the packer's: it creates the
 * platform with its agents (each starts once the agents it names are ready), starts it, and sets up
 * the facade.
 */
class NetflixGamesInitializer : Initializer<NetflixGames> {
    override fun create(context: Context): NetflixGames {
        AppContextHolder.set(context)
        val platformContext = PlatformClientContext(context.applicationContext)
        val logger = ClLoggerImpl()
        val platform = NetflixPlatform(
            listOf(
                SdkConfigAgent(platformContext, logger),
                LoggingAgent(platformContext, listOf("SdkConfigAgent"), logger),
                GameFeaturesAgent(platformContext, listOf("SdkConfigAgent"), logger)
            )
        )
        NetflixPlatformProvider.netflixPlatformProperty = platform
        platform.initialize()
        val apis = PendingApis()
        NetflixGames.instance = NetflixGames(apis, apis, apis, apis, apis, apis, apis)
        return NetflixGames.instance
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(set::class.java)
}
