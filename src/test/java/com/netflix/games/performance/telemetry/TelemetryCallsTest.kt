/*
 * Sends bridge commands to a GameEngine that wraps a set-up game activity, then checks where they
 * land. Results are read from the logger's recorded events, the replies the engine collects, and
 * the log batches the test server receives. Replies are kept in a shared static list on
 * GameEngine, and the attribution answer arrives asynchronously, so it is polled for. The engine
 * is created only after startApp.
 */
package com.netflix.games.performance.telemetry

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.cl.Logger
import com.netflix.mediaclient.net.NetworkConfig
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.server.StandInServer
import java.lang.reflect.InvocationTargetException

/** The game's telemetry calls through the bridge: events to the client log, attribution from the SDK config. */
@RunWith(EngineRunner::class)
class TelemetryCallsTest {
    private lateinit var server: StandInServer
    private lateinit var engine: GameEngine

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun eventsReachTheLogAndAttributionFollowsTheConfig() {
        // The JSON given with the event shows up as fields of the logged event, and the event's
        // name appears inside its type array.
        engine.call("vcLogWithEvent 7 levelUp {\"level\":3}")
        val logged = JSONObject(Logger.loggedEvents.last())
        assertEquals(3, logged.getInt("level"))
        assertTrue(logged.getJSONArray("type").toString().contains("levelUp"))

        // The stored SDK config is changed before the question is asked, and the reply must carry
        // false.
        server.store().getJSONObject("ngpSdkConfig").put("isPlayerAttributionEnabled", false)
        engine.call("shouldEnablePlayerAttribution")
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        assertEquals(listOf("vcShouldEnablePlayerAttribution(false, null)"), GameEngine.replies)
    }

    @Test
    fun eventsLoggedThroughTheBridgeReachTheCollectorOnLogout() {
        EngineRunner.signIn()
        engine.call("vcLogWithEvent 1 x y")
        // The game's event has no context type of its own: none stands in its types as null.
        assertEquals("[\"DiscreteEvent\",\"NewGameStart\",\"NewGameStart\"]", JSONObject(Logger.loggedEvents.last { "NewGameStart" in it }).getJSONArray("type").toString())
        // This event does not reach the client log. It is expected only in a batch the server gets
        // once the user agent logs out, together with the earlier NewGameStart event.
        engine.call("vcLogWithEvent 5 s d 2 step1 ok")
        EngineRunner.userAgent().let { agent -> EngineRunner.await { agent.logoutUser() } }
        assertTrue(EngineRunner.idleUntil { server.logBatches.any { "NewGameStart" in it && "step1" in it } })
        assertTrue(Logger.loggedEvents.none { "step1" in it })
    }

    @Test
    fun anEventOverTheSizeLimitIsRefused() {
        // Each é is two bytes in UTF-8, so the text is 8000 bytes though only 4000 characters.
        val data = "{\"text\":\"${"é".repeat(4000)}\"}"
        // The refusal arrives wrapped in an InvocationTargetException, so its cause is checked.
        val e = assertThrows(InvocationTargetException::class.java) { engine.call("vcLogWithEvent 7 big $data") }
        assertTrue(e.cause is IllegalArgumentException)
    }
}
