/*
 * Opens FriendsListActivity on the app and drives its Compose UI by test tags. It checks the
 * social store of the StandInServer and the activities the screen starts. The server is started in
 * a field for each test instance. Each test then sets the endpoint, starts the app and signs in
 * itself before launching the list. ScreenShot.showStarted() supplies the launched activity. That
 * activity's shadow records the activities started from it, and each test reads them with peek,
 * then next.
 */
package com.netflix.games.social

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.performScrollToNode
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import com.netflix.nfgsdk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The friends list as the menu opens it: the member's friend requests and friends from the stand-in server. */
@RunWith(EngineRunner::class)
class FriendsListTest {
    /**
     * An empty compose rule launches no activity of its own. It finds the Compose content of the
     * activity the test launches.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val server = StandInServer.start()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.stop()

    private fun click(tag: String) {
        // The tag is the assertion message, so a timeout names the missing tag. The wait ends as
        // soon as any node with the tag exists.
        assertTrue(tag, EngineRunner.idleUntil { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() })
        // onNodeWithTag throws if more than one node has the tag. The click fires the node's
        // OnClick semantics action rather than a touch.
        compose.onNodeWithTag(tag).performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun acceptingARequestMakesAFriendAndAFriendsRowOpensHisCard() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
        FriendsListActivity.launch(app, true)
        val screen = shadowOf(ScreenShot.showStarted().get())
        click("Accept:pl-dan")
        // A lambda, so each poll rereads the owner's friendships list from the server store.
        val friends = { server.store().getJSONObject("social").getJSONObject("friendships").getJSONArray("ucid-owner").toString() }
        assertTrue(EngineRunner.idleUntil { friends().contains("pl-dan") })
        // His row comes below the others: the member scrolls the list to it.
        assertTrue(EngineRunner.idleUntil { runCatching { compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag("friend:pl-dan")) }.isSuccess })
        click("friend:pl-dan")
        // Peeking leaves the start in place. Reading nextStartedActivity removes it, so the next
        // check sees only the start from the add-friends button.
        assertTrue(EngineRunner.idleUntil { screen.peekNextStartedActivity() != null })
        assertEquals(InGameSocialActivity::class.java.name, screen.nextStartedActivity.component?.className)
        click("test_tag_add_friends_button")
        assertTrue(EngineRunner.idleUntil { screen.peekNextStartedActivity() != null })
        assertEquals(FindFriendsActivity::class.java.name, screen.nextStartedActivity.component?.className)
    }

    @Test
    fun acceptingARequestPastTheFriendLimitShowsTheLimitDialog() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
        // The friend limit is lowered to 2 after sign-in and before the list opens, so accepting
        // pl-dan goes past it.
        server.store().getJSONObject("social").put("friendLimit", 2)
        FriendsListActivity.launch(app, true)
        ScreenShot.showStarted()
        click("Accept:pl-dan")
        assertTrue(EngineRunner.idleUntil { compose.onAllNodesWithText(app.getString(R.string.social_friend_limit_reached_error_title)).fetchSemanticsNodes().isNotEmpty() })
        // The refused accept leaves pl-dan out of the owner's friendships on the server.
        assertFalse(server.store().getJSONObject("social").getJSONObject("friendships").getJSONArray("ucid-owner").toString().contains("pl-dan"))
    }
}
