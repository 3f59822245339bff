/*
 * Opens the menu's discovery landing through the SDK's home menu flow and checks it as a member
 * and as a guest, and checks how a failing page request is recovered. Each test starts the local
 * server and points the endpoint at it before the app starts. The shared helpers open the menu,
 * wait for a test tag to appear and click by tag. The last test swaps one server handler for a
 * failing one, then puts the original back before the menu is resumed.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestUiEvent
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestViewModel
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.menu.MenuSettingsFragment
import com.netflix.mediaclient.ui.menu.discoverylanding.compose.home.guest.TEST_TAG_UPSELL_SIGN_IN
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The menu's landing as the menu opens it: a member's toolbar and billboard, a guest's upsells, a page that fails and loads on return. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DiscoveryHomeTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    @Suppress("UNCHECKED_CAST")
    private fun openMenu(): ActivityController<MenuActivity> {
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(null, MenuSettingType.HOME) }
        return ScreenShot.showStarted() as ActivityController<MenuActivity>
    }

    /**
     * The second argument searches the unmerged tree, so tags on nodes merged into a parent are
     * still found; the result is whether the wait succeeded.
     */
    private fun shown(tag: String) = EngineRunner.idleUntil { compose.onAllNodesWithTag(tag, true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Clicks through the semantics action in the unmerged tree, the same tree that shown searches.
     */
    private fun click(tag: String) = compose.onNodeWithTag(tag, true).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun aMemberSeesTheBillboardWithCountsAndTheProfileIconOpensTheSettingsSheet() {
        EngineRunner.signIn()
        val menu = openMenu().get()
        assertTrue(shown("ContinuePlayingExpanded_achievements_text"))
        assertTrue(shown("MenuStatusCounts"))
        // single() needs the menu to hold exactly one fragment, the landing, whose billboard is
        // for game 81000001.
        assertEquals(81000001, (menu.supportFragmentManager.fragments.single() as DiscoveryMenuFragment).viewModel.billboardState.value?.gameId)
        compose.onNodeWithTag("ContinuePlayingExpanded_game_name", true).assert(hasAnyDescendant(hasText("Tower Run")))
        compose.onNodeWithTag("ContinuePlayingExpanded_achievements_text", true).assertTextEquals("0 of 3 unlocked")
        compose.onNodeWithTag("MenuStatusCounts", true).assertTextEquals("1")
        compose.onNodeWithTag("ProfileIcon_handle_name", true).assertTextEquals("ann")
        click("Test Tag ProfileIcon")
        // The profile icon adds the settings fragment under MenuSettingsFragment.TAG.
        assertTrue(EngineRunner.idleUntil { menu.supportFragmentManager.findFragmentByTag(MenuSettingsFragment.TAG) != null })
        click("ContinuePlayingExpanded_play_game_button")
        // The billboard's play button ends the menu activity.
        assertTrue(EngineRunner.idleUntil { menu.isFinishing })
    }

    @Test
    fun aGuestsUpsellsOpenRegistrationAndSignIn() {
        EngineRunner.awaitGameConfig()
        val welcome = EngineRunner.openWelcome()
        // Sends the play-as-guest event straight to the welcome screen's view model rather than
        // through its UI.
        ViewModelProvider(welcome)[WelcomeGuestViewModel::class.java].uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnPlayAsGuestClicked)
        EngineRunner.idleUntil { welcome.isFinishing }
        openMenu()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Pairs each upsell button's tag with the extra its auth intent must carry.
        // nextStartedActivity takes the intent, so the second pass waits for a new one.
        for ((button, extra) in listOf("test_tag_upsell_register" to "extra_upsell_register", TEST_TAG_UPSELL_SIGN_IN to "extra_upsell_sign_in")) {
            assertTrue(shown(button))
            click(button)
            assertTrue(EngineRunner.idleUntil { app.peekNextStartedActivity() != null })
            val auth = app.nextStartedActivity
            assertEquals(SdkAuthActivity::class.java.name, auth.component?.className)
            // On failure the message lists the extra keys the intent did carry.
            assertTrue(auth.extras!!.keySet().toString(), auth.hasExtra(extra))
        }
    }

    @Test
    fun aPageThatFailsShowsTheErrorNoticeAndLoadsWhenTheMenuComesBack() {
        EngineRunner.signIn()
        // put returns the handler it replaces. That handler is kept so the finally block can
        // restore it even if the error notice never shows.
        val page = StandInServer.HANDLERS.put("pinotGamesSdkMenuPageNew") { _, _, _ -> throw StandInServer.GraphQLError("down") }
        val menu = try {
            openMenu().also { assertTrue(shown("ErrorNotice_text")) }
        } finally {
            StandInServer.HANDLERS["pinotGamesSdkMenuPageNew"] = page
        }
        // Pausing and resuming the menu brings the landing back with the working handler in place.
        menu.pause().resume()
        val landing = menu.get().supportFragmentManager.fragments.single() as DiscoveryMenuFragment
        // The page load has to settle to IDLE, and then the error notice has to leave the tree.
        assertTrue(EngineRunner.idleUntil { landing.viewModel.discoveryViewState.value.pageLoadingState == LoadingState.IDLE })
        assertTrue(EngineRunner.idleUntil { compose.onAllNodesWithTag("ErrorNotice_text", true).fetchSemanticsNodes().isEmpty() })
    }
}
