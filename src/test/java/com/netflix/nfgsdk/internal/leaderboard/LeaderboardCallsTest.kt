/*
 * Checks the game's leaderboard calls end to end: each test sends a text command such as
 * "jGetTopLeaderboardEntries weekly 3 0" to a GameEngine, waits for the reply that command
 * produces, and compares it with the text that the expected LeaderboardInfo, LeaderboardPage or
 * LeaderboardEntry prints. start must set NetworkConfig's endpoint to the StandInServer before
 * EngineRunner.startApp, so that the SDK reads that server's seeded boards. GameEngine.replies is
 * shared static state, and ask relies on it growing to know that an answer has arrived.
 */
package com.netflix.nfgsdk.internal.leaderboard

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.games.progression.leaderboards.LeaderboardEntry
import com.netflix.games.progression.leaderboards.LeaderboardInfo
import com.netflix.games.progression.leaderboards.LeaderboardPage
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.server.StandInServer

/** The game's leaderboard calls through the bridge and the facade to the SDK's leaderboards and the stand-in server's seeded boards. */
@RunWith(EngineRunner::class)
class LeaderboardCallsTest {
    private lateinit var server: StandInServer
    private lateinit var engine: GameEngine

    @Before
    fun start() {
        server = StandInServer.start()
        // This is set before startApp, so the SDK that startApp brings up sends its requests to
        // this server.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        // setup() runs GameActivity.onCreate, which initializes vcsystembridge before the engine
        // makes its first call.
        engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
    }

    @After
    fun stop() = server.stop()

    /** The game call's native reply. */
    private fun ask(call: String): String {
        // The count is taken before the call, so only a reply added after it ends the wait.
        val before = GameEngine.replies.size
        engine.call(call)
        EngineRunner.idleUntil { GameEngine.replies.size > before }
        return GameEngine.replies.last()
    }

    /**
     * The fields are passed by position as rank, position, score and name. The fifth field is null
     * in every expected entry here.
     */
    private fun e(rank: Int, position: Int, score: Long, name: String) = LeaderboardEntry(rank, position, score, name, null)

    /**
     * The start and end are given as the text of the numbers, so page(1, 3, ...) matches a page
     * that prints "1" and "3".
     */
    private fun page(start: Int, end: Int, previous: Boolean, next: Boolean, vararg entries: LeaderboardEntry) =
        LeaderboardPage("$start", "$end", previous, next, entries.toList())

    @Test
    fun infoOfTheCurrentAndThePreviousOccurrence() {
        EngineRunner.signIn()
        // A trailing 0 asks for the current occurrence and a 1 for the one before it. The two
        // expected windows are one week apart, and each ends where the next begins.
        assertEquals("vcGetLeaderboardInfo(\"weekly\", ${LeaderboardInfo("weekly", 6, "2026-12-14T00:00:00Z", "2026-12-21T00:00:00Z")}, null)",
            ask("jGetLeaderboardInfo weekly 0"))
        assertEquals("vcGetLeaderboardInfo(\"weekly\", ${LeaderboardInfo("weekly", 3, "2026-12-07T00:00:00Z", "2026-12-14T00:00:00Z")}, null)",
            ask("jGetLeaderboardInfo weekly 1"))
    }

    @Test
    fun topEntriesAreRankedByScore() {
        EngineRunner.signIn()
        // The words after the board are the count and the occurrence. Three entries from the
        // current week come back, highest score first, with no page before rank 1 and more entries
        // after.
        assertEquals("vcGetTopLeaderboardEntries(\"weekly\", ${page(1, 3, false, true, e(1, 1, 2400, "eli"), e(2, 2, 2100, "blaze"), e(3, 3, 1500, "ann"))}, null)",
            ask("jGetTopLeaderboardEntries weekly 3 0"))
        assertEquals("vcGetTopLeaderboardEntries(\"weekly\", ${page(1, 2, false, true, e(1, 1, 2000, "ann"), e(2, 2, 1800, "blaze"))}, null)",
            ask("jGetTopLeaderboardEntries weekly 2 1"))
    }

    @Test
    fun thePlayersEntryAndTheEntriesAroundIt() {
        EngineRunner.signIn()
        // The signed-in player's entry shows as ann: third in the current week and first in the
        // previous one.
        assertEquals("vcGetPlayerLeaderboardEntry(\"weekly\", ${e(3, 3, 1500, "ann")}, null)", ask("jGetPlayerLeaderboardEntry weekly 0"))
        assertEquals("vcGetPlayerLeaderboardEntry(\"weekly\", ${e(1, 1, 2000, "ann")}, null)", ask("jGetPlayerLeaderboardEntry weekly 1"))
        // Equal scores share a rank.
        assertEquals("vcGetPlayerCentricLeaderboardEntries(\"weekly\", ${page(2, 4, true, true, e(2, 2, 2100, "blaze"), e(3, 3, 1500, "ann"), e(3, 4, 1500, "cora"))}, null)",
            ask("jGetPlayerCentricLeaderboardEntries weekly 3 0"))
        // In the previous week ann holds rank 1, so the page around her starts at the top and has
        // no previous page.
        assertEquals("vcGetPlayerCentricLeaderboardEntries(\"weekly\", ${page(1, 2, false, true, e(1, 1, 2000, "ann"), e(2, 2, 1800, "blaze"))}, null)",
            ask("jGetPlayerCentricLeaderboardEntries weekly 2 1"))
        // The player has no entry on "alltime", which doesn't recur.
        assertTrue(ask("jGetPlayerLeaderboardEntry alltime 0").startsWith("vcGetPlayerLeaderboardEntry(\"alltime\", null, \"ERROR4 "))
        // Only the text up to the error code is checked, so the message after it may change
        // without failing the test.
        assertTrue(ask("jGetPlayerCentricLeaderboardEntries alltime 3 1").startsWith("vcGetPlayerCentricLeaderboardEntries(\"alltime\", null, \"ERROR5 "))
    }

    @Test
    fun moreEntriesAfterAndBeforeACursor() {
        EngineRunner.signIn()
        // Counting from cursor position 2, the next two entries come back: positions 3 and 4.
        assertEquals("vcGetMoreLeaderboardEntries(\"weekly\", ${page(3, 4, true, true, e(3, 3, 1500, "ann"), e(3, 4, 1500, "cora"))}, null)",
            ask("jGetMoreLeaderboardEntries weekly 2 2 1 0"))
        // Before cursor position 3, five entries are asked for, but only positions 1 and 2 exist.
        // Two come back, and there is no previous page.
        assertEquals("vcGetMoreLeaderboardEntries(\"weekly\", ${page(1, 2, false, true, e(1, 1, 2400, "eli"), e(2, 2, 2100, "blaze"))}, null)",
            ask("jGetMoreLeaderboardEntries weekly 3 5 0 0"))
        // The previous week holds three entries. After position 1 come positions 2 and 3, and
        // there is no next page.
        assertEquals("vcGetMoreLeaderboardEntries(\"weekly\", ${page(2, 3, true, false, e(2, 2, 1800, "blaze"), e(3, 3, 700, "dex"))}, null)",
            ask("jGetMoreLeaderboardEntries weekly 1 5 1 1"))
    }

    @Test
    fun noProfileAnUnknownLeaderboardAndANetworkFailureAnswerTheirStatuses() {
        // Only the user agent is set up, with no signed-in player, so the first call answers
        // ERROR3 with a null message.
        EngineRunner.userAgent()
        assertEquals("vcGetLeaderboardInfo(\"weekly\", null, \"ERROR3 null\")", ask("jGetLeaderboardInfo weekly 0"))
        EngineRunner.signIn()
        assertTrue(ask("jGetTopLeaderboardEntries nosuch 10 0").startsWith("vcGetTopLeaderboardEntries(\"nosuch\", null, \"ERROR7 "))
        // With the server stopped the request can't be answered, and the reply carries ERROR10.
        server.stop()
        assertEquals("vcGetTopLeaderboardEntries(\"weekly\", null, \"ERROR10 null\")", ask("jGetTopLeaderboardEntries weekly 10 0"))
    }
}
