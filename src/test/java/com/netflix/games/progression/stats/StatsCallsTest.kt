package com.netflix.games.progression.stats

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.fenvovex.wwe2k.vcCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The game's stat calls through the bridge and the facade to the SDK's stats API. */
@RunWith(EngineRunner::class)
class StatsCallsTest {
    @Test
    fun aCallNeedsANameThenASelectedProfile() {
        EngineRunner.startApp()
        val engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        // The engine stand-in splits its words on blanks, so the empty name goes to the bridge directly.
        object : vcCallbacks() {
            override fun vcSubmitStatRecordNow(r: SubmitStatRecordResult?, error: String?) = GameEngine.reply("vcSubmitStatRecordNow", r, error)
        }.vcSubmitStatNow("", 5)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        engine.call("vcGetStat wins")
        EngineRunner.idleUntil { GameEngine.replies.size == 2 }
        assertEquals(listOf("vcSubmitStatRecordNow(null, \"ERROR-3000 Stat name is empty\")",
            "vcGetAggregatedStat(null, \"ERROR-500 No profile selected\")"), GameEngine.replies)
    }
}
