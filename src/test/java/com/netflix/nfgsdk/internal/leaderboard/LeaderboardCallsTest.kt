package com.netflix.nfgsdk.internal.leaderboard

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The game's leaderboard calls through the bridge and the facade to the SDK's leaderboards. */
@RunWith(EngineRunner::class)
class LeaderboardCallsTest {
    @Test
    fun aCallWithoutASelectedProfileIsRefused() {
        EngineRunner.startApp()
        val engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        // With no one signed in the SDK's leaderboards answer "user profile not selected".
        EngineRunner.userAgent()
        engine.call("jGetLeaderboardInfo board 0")
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        assertEquals(listOf("vcGetLeaderboardInfo(\"board\", null, \"ERROR3 null\")"), GameEngine.replies)
    }
}
