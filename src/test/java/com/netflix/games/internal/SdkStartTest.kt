package com.netflix.games.internal

import android.os.Looper
import com.fenvovex.engine.EngineRunner
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.logging.LoggingAgent
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(EngineRunner::class)
class SdkStartTest {
    @Test
    fun theInitializerStartsThePlatformItsAgentsAndTheFacade() {
        EngineRunner.startApp()
        assertNotNull(NetflixGames.getInstance().accessApi)
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        val agents = listOf(SdkConfigAgent::class.java, LoggingAgent::class.java, GameFeaturesAgent::class.java)
            .map { platform.getAgent(it)!! }
        repeat(100) {
            if (agents.all { it.isReady() }) return@repeat
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(agents.all { it.isReady() })
    }
}
