/*
 * Sends stat commands through GameEngine and compares the one callback string each produces
 * against stats kept by the StandInServer. Setup starts the server, points the endpoint property
 * at it, starts the app and builds GameActivity. Each test signs in itself where it needs to, so
 * one test can call with no profile selected. One case skips the engine: it calls a vcCallbacks
 * subclass directly, and its override passes the reply to GameEngine.reply, where the tests read
 * it.
 */
package com.netflix.games.progression.stats

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.fenvovex.wwe2k.vcCallbacks
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.server.StandInServer

/** The game's stat calls through the bridge and the facade to the SDK's stats API and the stand-in server. */
@RunWith(EngineRunner::class)
class StatsCallsTest {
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
     * Clears the replies, sends the command, waits for a reply, then returns it. single() throws
     * if the command gave more than one callback.
     */
    private fun call(command: String): String {
        GameEngine.replies.clear()
        engine.call(command)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        return GameEngine.replies.single()
    }

    @Test
    fun aSubmittedValueCountsInTheAggregateReadBack() {
        EngineRunner.signIn()
        // Worked example: the first submission of 3 plus the next of 4 gives an aggregate of 7.
        // The reply also echoes the record just sent, with value 4.
        call("vcSubmitStatNow wins 3")
        assertEquals("vcSubmitStatRecordNow(SubmitStatRecordResult(statRecord=StatRecord(name=wins, value=4), " +
            "aggregatedStat=AggregatedStat(name=wins, value=7)), null)", call("vcSubmitStatNow wins 4"))
        // Reading the stat back gives the same aggregate, 7.
        assertEquals("vcGetAggregatedStat(AggregatedStat(name=wins, value=7), null)", call("vcGetStat wins"))
    }

    @Test
    fun aCallNeedsANameThenASelectedProfile() {
        // The engine stand-in splits its words on blanks, so the empty name goes to the bridge directly.
        object : vcCallbacks() {
            /**
             * Routes the submit callback into GameEngine.replies, so the test reads it the same
             * way as a reply that came through the engine.
             */
            override fun vcSubmitStatRecordNow(r: SubmitStatRecordResult?, error: String?) = GameEngine.reply("vcSubmitStatRecordNow", r, error)
        }.vcSubmitStatNow("", 5)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        assertEquals("vcSubmitStatRecordNow(null, \"ERROR-3000 Stat name is empty\")", GameEngine.replies.single())
        // This test never signs in, so the read of a known stat name is refused with ERROR-500.
        assertEquals("vcGetAggregatedStat(null, \"ERROR-500 No profile selected\")", call("vcGetStat wins"))
    }

    @Test
    fun anUnknownOrArchivedStatIsRefusedByTheServer() {
        EngineRunner.signIn()
        // Both refusals come back from the server as error strings that quote the stat name.
        assertEquals("vcGetAggregatedStat(null, \"ERROR-3001 Stat name \"nope\" not found\")", call("vcGetStat nope"))
        assertEquals("vcSubmitStatRecordNow(null, \"ERROR-3003 Stat name \"legacy_points\" has been archived\")", call("vcSubmitStatNow legacy_points 1"))
    }
}
