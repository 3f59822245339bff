/*
 * Checks the two automation hooks that the app start registers. Prefs stored under test_params are
 * applied when the load broadcast arrives. Sign-in state changes go out as automation event
 * broadcasts.
 */
package com.netflix.nfgsdk.internal

import android.content.Intent
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.util.NetworkSpeedSettings
import com.netflix.mediaclient.util.PreferenceUtils
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The automation hooks the start registers: the test-params broadcast, and the relay of player events. */
@RunWith(EngineRunner::class)
class AutomationHooksTest {
    private lateinit var server: StandInServer
    /**
     * A getter, so each use reads the current application from the runtime.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() {
        // bytesPerSecond is static and outlives the test, so it is reset to -1 here before the
        // next test runs.
        NetworkSpeedSettings.bytesPerSecond = -1
        server.stop()
    }

    @Test
    fun theTestParamsBroadcastAppliesItsPrefs() {
        // The broadcast carries no data, so the prefs must already be stored under test_params
        // when it is sent.
        PreferenceUtils.putString(app, "test_params", """{"country": "de", "stack": "test", "network_speed": "5000"}""")
        app.sendBroadcast(Intent("com.netflix.games.AUTOMATION_PREFS_LOAD"))
        // The prefs are applied after the broadcast is received, so the looper is idled until the
        // speed changes before anything is checked.
        EngineRunner.idleUntil { NetworkSpeedSettings.bytesPerSecond == 5000L }
        // The country "de" and stack "test" are stored upper-cased as "DE" and "TEST", and the
        // speed string "5000" becomes the Long 5000.
        assertEquals("DE", PreferenceUtils.getString(app, "debug_override_preference_country", null))
        assertEquals("TEST", PreferenceUtils.getString(app, "api_stack_preference", null))
        assertEquals(5000L, NetworkSpeedSettings.bytesPerSecond)
    }

    @Test
    fun playerAccessIsRelayedToTheAutomation() {
        EngineRunner.signIn()
        // Signing in can send more than one automation event, so the last one is the one checked.
        val event = shadowOf(app).broadcastIntents.last { it.action == "com.netflix.games.AUTOMATION_EVENT" }
        assertEquals("ON_USER_STATE_CHANGE", event.getStringExtra("event"))
        assertEquals(true, JSONObject(event.getStringExtra("json")!!).has("current"))
    }
}
