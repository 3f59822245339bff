/*
 * Sends achievement commands to the app in two ways: through GameEngine, and by broadcast intents.
 * It checks the callback strings, the events Logger records and the unlocked map in the
 * StandInServer store. Setup starts the server, points the endpoint property at it, starts the app
 * and builds GameActivity. It does not sign in: each test signs in itself, so one test can call
 * before any profile is selected. The broadcast path answers with a broadcast of its own, read
 * back through the application's shadow.
 */
package com.netflix.games.progression.achievements

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.cl.Logger
import com.netflix.mediaclient.net.NetworkConfig
import org.json.JSONObject
import org.junit.After
import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.server.StandInServer

/** The game's achievement calls through the bridge, the facade and the achievement service. */
@RunWith(EngineRunner::class)
class AchievementCallsTest {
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

    /**
     * Each command must yield exactly one reply: the list is cleared first, and single() throws on
     * two.
     */
    private fun call(command: String): String {
        GameEngine.replies.clear()
        engine.call(command)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        return GameEngine.replies.single()
    }

    @Test
    fun anUnlockedAchievementIsListedAsUnlocked() {
        EngineRunner.signIn()
        assertEquals("vcUnlockAchievement(Achievement(name=ach_1, isUnlocked=true), null)", call("vcUnlockAch ach_1"))
        // The unlock's event names the achievement's type.
        val ended = JSONObject(Logger.loggedEvents.last { "AchievementUnlockEnded" in it })
        assertEquals("GOAL_BASED", ended.getJSONObject("metadata").getJSONArray("achievementTypes").getString(0))
        // The listing keeps the order ach_1, ach_2, ach_3. Only the achievement just unlocked
        // shows isUnlocked=true.
        assertEquals("vcGetAchievements([Achievement(name=ach_1, isUnlocked=true), Achievement(name=ach_2, isUnlocked=false), " +
            "Achievement(name=ach_3, isUnlocked=false)], null)", call("vcGetAch"))
    }

    @Test
    fun anUnlockNeedsAProfileAndAKnownAchievement() {
        // Before signIn even a known name is refused with ERROR2. Once signed in, the unknown name
        // gets ERROR3.
        assertEquals("vcUnlockAchievement(null, \"ERROR2 null\")", call("vcUnlockAch ach_1"))
        EngineRunner.signIn()
        assertEquals("vcUnlockAchievement(null, \"ERROR3 null\")", call("vcUnlockAch nope"))
    }

    @Test
    fun headlessCommandsUnlockAndList() {
        EngineRunner.signIn()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.DUMP) // the commands come from adb's shell, which holds it
        // The unlock is confirmed only in the server store, under prof-owner's map.
        app.sendBroadcast(Intent("com.netflixgames.HEADLESS_UNLOCK").putExtra("name", "ach_2"))
        assertTrue(EngineRunner.idleUntil {
            server.store().getJSONObject("achievements").getJSONObject("unlocked").optJSONObject("prof-owner")?.has("ach_2") == true
        })
        app.sendBroadcast(Intent("com.netflixgames.HEADLESS_GET_ACHIEVEMENTS"))
        // A lambda, so each poll rereads broadcastIntents. It stays null until the app sends the
        // completion broadcast.
        val done = { shadowOf(app).broadcastIntents.firstOrNull { it.action == "com.netflixgames.HEADLESS_GET_ACHIEVEMENTS_COMPLETE" } }
        assertTrue(EngineRunner.idleUntil { done() != null })
        // Each listed achievement comes back as a Bundle in the "achievementInfos" extra, in the
        // same order as the listing.
        assertEquals(listOf("First Bell", "Title Shot", "Hall of Fame"),
            done()!!.getParcelableArrayListExtra("achievementInfos", Bundle::class.java)!!.map { it.getString("title") })
    }
}
