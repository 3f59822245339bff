/*
 * Opens the player card the way a game's social panel does, then checks each action by its effect
 * at the server. card() asks the SDK UI to show the panel and takes the intent Robolectric
 * recorded as the next started activity. It builds InGameSocialActivity from that intent, so the
 * empty compose rule can reach the card's nodes. Every check waits with EngineRunner.idleUntil.
 * Results are read from the server's "social" JSON under the signed-in player's id, together with
 * whether the card is finishing.
 */
package com.netflix.games.social

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.performTextInput
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The in-game player card as the game's social panel opens it: its buttons by relationship, block and report, through the stand-in server. */
@RunWith(EngineRunner::class)
class PlayerCardTest {
    /**
     * Hosts no content of its own: it queries whichever Compose activity is running, here the one
     * card() builds.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StandInServer.start()
        // Set before startApp, so the app started next sends its requests to this server's url.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    private fun card(player: String): InGameSocialActivity {
        EngineRunner.sdkUi().showSocialPlayerPanel(player)
        // Robolectric records the start instead of running it. setup() runs create, start and
        // resume, so the card's composition exists before any query. The activity is returned so
        // tests can check that it finishes.
        return Robolectric.buildActivity(InGameSocialActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * True once some node carries this text, and false if the wait runs out, which is why callers
     * wrap it in assertTrue.
     */
    private fun shows(text: String) = EngineRunner.idleUntil { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(tag: String) {
        // The tag is the failure message, so a node that never appears is named. onNodeWithTag
        // then needs exactly one match.
        assertTrue(tag, EngineRunner.idleUntil { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithTag(tag).performClick()
    }

    /**
     * A missing player array reads as an empty string, so contains() checks stay false until the
     * server writes one. getJSONObject on the key itself throws if the server has no such object.
     * Callers match ids with their quotes, so "pl-dan" cannot match a longer id.
     */
    private fun social(key: String) = server.store().getJSONObject("social").getJSONObject(key).optJSONArray(EngineRunner.userAgent().currentPlayerId)?.toString().orEmpty()

    @Test
    fun aPlayerWhoInvitedTheMemberIsOfferedAcceptAndDeclineAndAcceptingMakesThemFriends() {
        val dan = card("pl-dan")
        assertTrue(shows("Accept") && shows("Decline"))
        compose.onNodeWithText("Accept").performClick()
        assertTrue(EngineRunner.idleUntil { social("friendships").contains("\"pl-dan\"") && dan.isFinishing })
    }

    @Test
    fun aFriendsCardOffersRemovalBlockAndReportAndBlockingPutsHimOnTheServersBlockList() {
        val bob = card("pl-bob")
        click(MENU)
        // There is no Accept on a friend's card, unlike the invite case in the test above.
        assertTrue(shows("Remove friend") && shows("Report") && compose.onAllNodesWithText("Accept").fetchSemanticsNodes().isEmpty())
        click("Block")
        click(PRIMARY)
        assertTrue(EngineRunner.idleUntil { social("blocks").contains("\"pl-bob\"") && bob.isFinishing })
    }

    @Test
    fun aReportIsSentOnlyWithAReasonTicked() {
        val bob = card("pl-bob")
        click(MENU)
        click("Report")
        click(PRIMARY)
        // Settling first gives the primary tap time to act. The card staying open shows that
        // nothing was sent without a reason.
        EngineRunner.settle()
        assertFalse(bob.isFinishing)
        click("test_tag_report_confirmation_bottom_sheet_option1")
        compose.onNodeWithTag("test_tag_report_confirmation_bottom_sheet_additional_info").performTextInput("rude handle")
        compose.onNodeWithTag("test_tag_report_confirmation_bottom_sheet_additional_info").assertTextContains("rude handle")
        click(PRIMARY)
        assertTrue(EngineRunner.idleUntil { social("reports").contains("\"pl-bob\"") && bob.isFinishing })
        // The first option is sent as the INAPPROPRIATE_HANDLE reason, next to the typed text.
        assertTrue(social("reports"), social("reports").contains("\"reasons\":[\"INAPPROPRIATE_HANDLE\"]") && social("reports").contains("rude handle"))
    }

    @Test
    fun theCardOfAPlayerNotYetStoredIsFetchedFromTheServer() {
        // This player is seeded only at the server, so the card has to fetch him before it can
        // show the handle and the Add friend button.
        server.store().getJSONObject("social").getJSONObject("players").put("pl-gus", org.json.JSONObject(
            """{"handle": "gus", "avatarUrl": "http://avatars.invalid/gus.png", "presence": {"status": "OFFLINE", "app": null, "activeAt": "2026-12-01T12:00:00Z"}}"""))
        card("pl-gus")
        assertTrue(shows("gus") && shows("Add friend"))
    }

    private companion object {
        const val MENU = "test_tag_manage_relationship_bottom_sheet_dropdown"
        const val PRIMARY = "test_tag_socials_bottom_sheet_primary"
    }
}
