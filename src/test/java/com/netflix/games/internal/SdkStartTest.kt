package com.netflix.games.internal

import com.fenvovex.engine.EngineRunner
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.service.msl.PlainMslAgent
import com.netflix.mediaclient.service.network.NetworkAgentImpl
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(EngineRunner::class)
class SdkStartTest {
    @Test
    fun theInitializerStartsThePlatformItsAgentsAndTheFacade() {
        EngineRunner.startApp()
        assertNotNull(NetflixGames.getInstance().accessApi)
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        val agents = listOf(SdkConfigAgent::class.java, DeviceAuthAgent::class.java, PlainMslAgent::class.java,
            NetworkAgentImpl::class.java, LoggingAgent::class.java, GameFeaturesAgent::class.java).map { platform.getAgent(it)!! }
        assertTrue(EngineRunner.idleUntil { agents.all { it.isReady() } })
    }
}
