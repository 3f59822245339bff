/*
 * Drives the menu's profile settings sheet and checks where each row leads. Each test starts a
 * local server, points the endpoint at it, starts the app and signs in, in that order. A test then
 * starts the home menu flow on the main dispatcher, opens the sheet through the profile icon and
 * clicks one row. It reads the activity the row started from the application's shadow. The last
 * test composes the sheet on its own to check which rows each kind of user gets.
 */
package com.netflix.mediaclient.ui.menu

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.netflix.design.theme.AppTheme
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.common.compose.UiEventHandler
import com.netflix.mediaclient.ui.menu.menu2.ProfileSettingsSheet
import com.netflix.mediaclient.ui.menu.menu2.TEST_TAG_PROFILE_SETTINGS_SHEET_ACCOUNT_BUTTON
import com.netflix.mediaclient.ui.menu.menu2.TEST_TAG_PROFILE_SETTINGS_SHEET_HELP_BUTTON
import com.netflix.mediaclient.ui.menu.menu2.TEST_TAG_PROFILE_SETTINGS_SHEET_SIGN_OUT_BUTTON
import com.netflix.mediaclient.ui.menu.menu2.TEST_TAG_PROFILE_SETTINGS_SHEET_SWITCH_PROFILE_BUTTON
import com.netflix.mediaclient.ui.profiles_gate.ProfilesGateActivity
import com.netflix.mediaclient.ui.web_view.AccountWebViewActivity
import com.netflix.mediaclient.ui.web_view.ExternalLinkActivity
import java.net.URL
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The menu's profile settings as the menu shows them: the help row's page from the stand-in server, the account page signed in, and the rows kids and guests don't get. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuSettingsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer

    /**
     * The endpoint property must be set before startApp, and signIn comes after startApp; every
     * test here runs signed in.
     */
    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theHelpRowOpensThisGamesHelpPage() {
        // UNDISPATCHED runs the flow right away until it first suspends, so whatever it does
        // before then is done before ScreenShot.showStarted is called.
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(null, MenuSettingType.HOME) }
        val menu = ScreenShot.showStarted()
        compose.onNodeWithTag("Test Tag ProfileIcon").performSemanticsAction(SemanticsActions.OnClick)
        // Lets the opened sheet finish composing before the screenshot is taken.
        compose.waitForIdle()
        ScreenShot.save(menu.get(), "menu_settings")
        compose.onNodeWithTag(TEST_TAG_PROFILE_SETTINGS_SHEET_HELP_BUTTON).performSemanticsAction(SemanticsActions.OnClick)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // idleUntil gives whether the condition came true. peekNextStartedActivity looks without
        // taking the intent, and nextStartedActivity on the next line takes it.
        assertTrue(EngineRunner.idleUntil { app.peekNextStartedActivity() != null })
        val page = app.nextStartedActivity
        assertEquals(ExternalLinkActivity::class.java.name, page.component?.className)
        // The help page's url carries the game id 81000001 and the SDK version 1.9.1 as query
        // parameters.
        assertEquals("https://help.invalid/games?gameId=81000001&sdkVersion=1.9.1", page.getStringExtra("url"))
    }

    @Test
    fun theAccountRowOpensTheAccountPageSignedIn() {
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(null, MenuSettingType.HOME) }
        val menu = ScreenShot.showStarted().get() as MenuActivity
        compose.onNodeWithTag("Test Tag ProfileIcon").performSemanticsAction(SemanticsActions.OnClick)
        // The account row is clicked only after the settings view model's aboutGame holds a
        // non-empty esn.
        val about = MenuSettingsFragment.menuSettingsViewModel(menu, MenuCL()).aboutGame
        assertTrue(EngineRunner.idleUntil { about.value?.esn?.isNotEmpty() == true })
        compose.onNodeWithTag(TEST_TAG_PROFILE_SETTINGS_SHEET_ACCOUNT_BUTTON).performSemanticsAction(SemanticsActions.OnClick)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(EngineRunner.idleUntil { app.peekNextStartedActivity() != null })
        val page = app.nextStartedActivity
        assertEquals(AccountWebViewActivity::class.java.name, page.component?.className)
        // Fetches the url the row passed and checks that the page the server returns names the
        // signed-in profile, Ann.
        assertTrue(URL(page.getStringExtra("url")).readText().contains("Signed in as Ann"))
        // The sheet opened again opens no page by itself.
        compose.onNodeWithTag("Test Tag ProfileIcon").performSemanticsAction(SemanticsActions.OnClick)
        // This bounded wait has to end false: no activity is started after the sheet is reopened.
        assertFalse(EngineRunner.idleUntil(3_000) { app.peekNextStartedActivity() != null })
    }

    @Test
    fun theSwitchProfileRowOpensTheProfileGate() {
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(null, MenuSettingType.HOME) }
        ScreenShot.showStarted()
        compose.onNodeWithTag("Test Tag ProfileIcon").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithTag(TEST_TAG_PROFILE_SETTINGS_SHEET_SWITCH_PROFILE_BUTTON).performSemanticsAction(SemanticsActions.OnClick)
        val gate = ScreenShot.showStarted().get() as ProfilesGateActivity
        // The gate lists the signed-in account's profiles in order, Ann and then Kids.
        assertTrue(EngineRunner.idleUntil { EngineRunner.gateProfiles(gate).map { it.profileName.text.toString() } == listOf("Ann", "Kids") })
    }

    @Test
    fun kidsProfilesAndGuestsGetFewerRows() {
        // Both guest kinds hide the profile switch, and a member does not.
        assertEquals(listOf(true, true, false), listOf(UserType.GUEST, UserType.REGISTERED_GUEST, UserType.MEMBER).map { it.hidesProfileSwitch })
        val rows = listOf(TEST_TAG_PROFILE_SETTINGS_SHEET_SWITCH_PROFILE_BUTTON, TEST_TAG_PROFILE_SETTINGS_SHEET_ACCOUNT_BUTTON, TEST_TAG_PROFILE_SETTINGS_SHEET_SIGN_OUT_BUTTON)
        // Composes the sheet alone in a fresh activity with the given kid and restricted flags. It
        // returns, in the order of rows, whether any node carries each tag. The activity is
        // destroyed before returning, so each call queries only its own sheet.
        fun shown(isKid: Boolean, restricted: Boolean): List<Boolean> {
            val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
            screen.get().setContent {
                AppTheme { ProfileSettingsSheet(null, null, UiEventHandler {}, {}, false, false, isKid, restricted) }
            }
            EngineRunner.settle()
            return rows.map { compose.onAllNodesWithTag(it).fetchSemanticsNodes().isNotEmpty() }.also { screen.pause().stop().destroy() }
        }
        // A member without restrictions sees switch profile, account and sign out.
        assertEquals(listOf(true, true, true), shown(isKid = false, restricted = false))
        // The restricted flag a guest gets hides only the switch row, giving false, true, true.
        assertEquals(listOf(false, true, true), shown(isKid = false, restricted = UserType.GUEST.hidesProfileSwitch))
        // A kid's profile shows none of the three rows.
        assertEquals(listOf(false, false, false), shown(isKid = true, restricted = false))
    }
}
