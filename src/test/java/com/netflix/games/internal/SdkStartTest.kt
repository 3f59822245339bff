/*
 * Starts the app and checks that the SDK facade exists and that six named platform agents all
 * become ready. It then launches the game activity with a link and extras and looks for the
 * deep-link and shared contexts the logger records. Agent readiness and logger contexts both
 * appear asynchronously, so both are polled with idleUntil.
 */
package com.netflix.games.internal

import android.content.Intent
import android.net.Uri
import com.fenvovex.engine.EngineRunner
import com.fenvovex.wwe2k.GameActivity
import com.netflix.cl.Logger
import com.netflix.cl.model.context.CLContext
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
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(EngineRunner::class)
class SdkStartTest {
    @Test
    fun theInitializerStartsThePlatformItsAgentsAndTheFacade() {
        EngineRunner.startApp()
        assertNotNull(NetflixGames.getInstance().accessApi)
        // Throws if startApp did not set up the platform; each getAgent lookup below does the same
        // for a missing agent.
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        val agents = listOf(SdkConfigAgent::class.java, DeviceAuthAgent::class.java, PlainMslAgent::class.java,
            NetworkAgentImpl::class.java, LoggingAgent::class.java, GameFeaturesAgent::class.java).map { platform.getAgent(it)!! }
        assertTrue(EngineRunner.idleUntil { agents.all { it.isReady() } })
    }

    @Test
    fun theLinkAndSourceTheGamesActivityWasLaunchedWithAreLoggedAsTheDeepLinkInput() {
        // The expected deep-link context is this data URI with the source extra added as a source
        // query parameter, and sharedUuid becomes the shared context.
        val launch = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java).setData(Uri.parse("https://links.example.com/g/x"))
            .putExtra("source", "com.example.othergame").putExtra("sharedUuid", "shared-1")
        // Created before the app starts, and only started and resumed after it.
        val game = Robolectric.buildActivity(GameActivity::class.java, launch).create()
        EngineRunner.startApp()
        game.start().resume()
        // Reads the logger's private static contexts map by reflection. It is a lambda, so each
        // poll takes a fresh snapshot of the map's values as JSON.
        val contexts = { (Logger::class.java.getDeclaredField("contexts").apply { isAccessible = true }.get(null) as Map<*, *>).values.map { (it as CLContext).toJSONObject() } }
        // The logger adds the two contexts off the main thread, one after the other.
        assertTrue(EngineRunner.idleUntil { contexts().any { it.optString("deepLink") == "https://links.example.com/g/x?source=com.example.othergame" } })
        assertTrue(EngineRunner.idleUntil { contexts().any { it.optString("sharedContext") == "shared-1" } })
    }
}
