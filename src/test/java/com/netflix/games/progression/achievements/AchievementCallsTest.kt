package com.netflix.games.progression.achievements

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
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

    @Test
    fun aCallWithoutASelectedProfileIsRefused() {
        // With no one signed in the service answers "user profile not selected".
        EngineRunner.userAgent()
        engine.call("vcUnlockAch ach_1")
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        assertEquals(listOf("vcUnlockAchievement(null, \"ERROR2 null\")"), GameEngine.replies)
    }
}
