/*
 * Fetches the game's configuration through the configuration service singleton once the platform
 * reports it is initialized. It checks both the returned JSON and the event the logger records for
 * the fetch. The second test sends contexts past the size limits and expects error code -10 along
 * with a get-error event.
 */
package com.netflix.games.gameconfiguration

import com.fenvovex.engine.EngineRunner
import com.netflix.cl.Logger
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** The game's configuration fetched through the platform's config agent from the stand-in server, and the context limits. */
@RunWith(EngineRunner::class)
class GameConfigurationTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.userAgent()
        // The config answers once every agent is ready; push onboarding's is ready once its Firebase project is fetched.
        EngineRunner.idleUntil { NetflixPlatformProvider.netflixPlatformProperty!!.isInitialized() }
    }

    @After
    fun stop() = server.stop()

    private fun service() = GameConfigurationServiceImpl.instance

    /**
     * The latest logged event mentioning the experimentation player config; last throws if there
     * is none.
     */
    private fun lastEvent() = Logger.loggedEvents.last { "ExperimentationPlayerConfig" in it }

    @Test
    fun theConfigComesFromTheServerForTheGamesContext() {
        // The data is a JSON string; with the server's stored config it holds difficulty "hard"
        // and dailyReward 100.
        val result = EngineRunner.await { service().fetchConfig(mapOf("region" to "EU")) }
        assertEquals(null, result.error)
        assertEquals("hard", JSONObject(result.data!!).getString("difficulty"))
        assertEquals(100, JSONObject(result.data!!).getInt("dailyReward"))
        assertEquals(true, JSONObject(lastEvent()).getBoolean("success"))
    }

    @Test
    fun anOversizedContextIsRejectedBeforeTheFetch() {
        // 0..100 is inclusive, so this context has 101 keys; the next one has a single value of
        // 1025 characters.
        val tooMany = EngineRunner.await { service().fetchConfig((0..100).associate { "k$it" to "v" }) }
        assertEquals(-10, tooMany.error!!.code)
        val tooLong = EngineRunner.await { service().fetchConfig(mapOf("k" to "x".repeat(1025))) }
        assertEquals(-10, tooLong.error!!.code)
        assert("ExperimentationPlayerConfigGetError" in lastEvent()) { lastEvent() }
    }
}
