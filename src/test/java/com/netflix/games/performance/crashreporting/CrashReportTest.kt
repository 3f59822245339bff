/*
 * Points the SDK at the test server and its crash reporter at a separate collector, starts the
 * app, and reports a handled exception. It then waits until the collector has a report mentioning
 * that exception. Both settings have to be made before startApp in each test. The second test
 * backgrounds the game activity and signs in first, so the report's attributes carry the player id
 * and a foreground flag of false.
 */
package com.netflix.games.performance.crashreporting

import com.fenvovex.engine.EngineRunner
import org.junit.After
import com.fenvovex.wwe2k.GameActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.CrashCollector
import standin.server.StandInServer
import com.netflix.mediaclient.net.NetworkConfig

/** A handled exception reported by the started SDK's crash reporter reaches the collector. */
@RunWith(EngineRunner::class)
class CrashReportTest {
    /**
     * Built per test instance; both are stopped after every test.
     */
    private val server = StandInServer.start()
    private val collector = CrashCollector()

    @After
    fun stop() { server.stop(); collector.stop() }

    @Test
    fun reportReachesTheCollector() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(BacktraceCrashReporter.ENDPOINT_SETTING, collector.url() + "/universe")
        EngineRunner.startApp()
        CrashReporting.getCrashReporter().logHandledException(IllegalStateException("crash-test-boom"))
        assertTrue(EngineRunner.idleUntil { collector.reports.any { it.contains("crash-test-boom") } })
    }

    /** A report says which player had access and whether the game was in front of him. */
    @Test
    fun reportNamesThePlayerAndTheAppState() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(BacktraceCrashReporter.ENDPOINT_SETTING, collector.url() + "/universe")
        EngineRunner.startApp()
        // Setting the activity up and then stopping it leaves the app in the background when the
        // exception is reported.
        Robolectric.buildActivity(GameActivity::class.java).setup().stop()
        EngineRunner.signIn()
        CrashReporting.getCrashReporter().logHandledException(IllegalStateException("in-background"))
        assertTrue(EngineRunner.idleUntil { collector.reports.any { "in-background" in it } })
        // The JSON body starts after the report's first newline; substringAfter drops the line
        // before it.
        val attributes = JSONObject(collector.reports.last { "in-background" in it }.substringAfter("\n")).getJSONObject("attributes")
        assertEquals("false", attributes.getString("netflix.application.foreground"))
        assertEquals("ucid-owner", attributes.getString("netflix.player.id"))
    }
}
