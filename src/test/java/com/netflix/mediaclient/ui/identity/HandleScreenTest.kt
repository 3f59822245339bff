/*
 * Covers the screen where a profile chooses its game handle, against a local server whose store
 * the tests read back. The first test reaches the screen as a player would: profile gate, PIN
 * dialog, kids welcome, then the handle screen. It checks that saving writes the handle to the
 * store and reports the profile to the game again. The other tests start the screen straight from
 * a game activity and check the suggestion tooltip, the learn-more interstitial, and the
 * availability, length and character rules. Waits go through waitFor, so the screen's debounced
 * checks get time to run.
 */
package com.netflix.mediaclient.ui.identity

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.cl.model.AppView
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.fenvovex.engine.ScreenShot
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.nfgsdk.R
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
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.identity.interstitial.InterstitialDialogFragment
import org.robolectric.annotation.GraphicsMode
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.time.Duration

/** The handle screen, reached from the profile gate as the player picks a profile that has no handle, against the stand-in server. */
@RunWith(EngineRunner::class)
class HandleScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    /** Lets the screen's debounce and delays pass until [condition] holds. */
    private fun waitFor(condition: () -> Boolean) = EngineRunner.idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * Replaces the whole field at once, as if pasted.
     */
    private fun Activity.type(handle: String) = findViewById<EditText>(R.id.identity_handle_input)!!.setText(handle)
    /** The field holds the server's suggestion (a profile name and a number) once the screen has asked for it. */
    private fun Activity.suggested() = findViewById<EditText>(R.id.identity_handle_input)!!.text.matches(Regex("(ann|kids)\\d+"))
    private fun Activity.helper() = findViewById<TextView>(R.id.identity_helper_text)!!.text.toString()
    private fun Activity.save() = findViewById<Button>(R.id.identity_save_button)!!
    /**
     * The second profile of the store's first account; optString gives an empty string when no
     * handle is set.
     */
    private fun kidsHandle() = server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).getJSONArray("profiles").getJSONObject(1).optString("handle")

    @Test
    fun pickingAProfileWithoutAHandleLeadsToTheHandleScreenWhichSavesAFreeHandle() {
        // A game engine on a live game activity; its replies are read by the last assertion.
        GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        // Asks for the profile gate as when the current profile is incomplete; UNDISPATCHED starts
        // the gate before showStarted looks for it.
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowProfileGateFlow(ProfileGateReason.currentProfileIncomplete) }
        val gate = ScreenShot.showStarted().get() as SdkAuthActivity
        // Two listed profiles show the gate has loaded them from the server.
        assertTrue(EngineRunner.idleUntil { EngineRunner.gateProfiles(gate).size == 2 })
        // Index 1 is the kids profile, which has no handle and needs a PIN.
        EngineRunner.gateProfiles(gate)[1].performClick()
        EngineRunner.settle()
        // If the tag differs from the dialog's, the lookup is null and the cast fails.
        val pin = gate.supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as ProfilePinDialogFragment
        pin.pinInput.setText("1234")
        (pin.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The kids welcome is a Compose view set as the content root's first child; its next
        // button is then reachable through the compose rule.
        assertTrue(EngineRunner.idleUntil { gate.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) is androidx.compose.ui.platform.ComposeView }) // the kids welcome first
        compose.onNodeWithTag("next_button").performSemanticsAction(SemanticsActions.OnClick)

        val screen = ScreenShot.showStarted().get()
        assertTrue(screen is IdentityActivity)
        assertEquals(app.getString(R.string.create_game_handle_title), screen.findViewById<TextView>(R.id.identity_title)!!.text.toString())
        // The screen first fills in a suggestion of its own.
        assertTrue(waitFor { screen.suggested() })
        screen.type("kidsplay")
        // Save is enabled only once the availability check has reported the handle free.
        assertTrue(waitFor { screen.save().isEnabled })
        assertEquals(app.getString(R.string.handle_available_text), screen.helper())
        screen.save().performClick()
        assertTrue(waitFor { screen.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The store now holds the saved handle.
        assertEquals("kidsplay", kidsHandle())
        // The game hears of its player's profile again, under the new handle.
        assertTrue(GameEngine.replies.toString(), EngineRunner.idleUntil { "vcOnProfileUpdated(Profile(playerId=ucid-kids, name=kidsplay), 2)" in GameEngine.replies })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSuggestTooltipShowsOverTheScreenAndLearnMoreOpensItsInterstitial() {
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        IdentityActivity.startIdentityCreationActivity(game, false, AppView.netflixGameMenu, NetflixActivitySessionKeyGenerator.generate("openGameIdentity"))
        val screen = ScreenShot.showStarted().get() as IdentityActivity
        EngineRunner.settle()
        // The view model's tooltip timer, as it fires once the suggest button is enabled.
        (ViewModelProvider(screen)[IdentityViewModel::class.java].showSuggestHandleTooltip as MutableLiveData<Boolean>).value = true
        assertTrue(EngineRunner.idleUntil { compose.onAllNodesWithText(app.getString(R.string.suggest_handle_tooltip)).fetchSemanticsNodes().isNotEmpty() })
        // Waits for Compose to go idle so the tooltip is fully drawn before the screenshot.
        compose.waitForIdle()
        ScreenShot.save(screen, "handleTooltip")
        screen.findViewById<TextView>(R.id.identity_learn_more)!!.performClick()
        EngineRunner.settle()
        val interstitial = screen.supportFragmentManager.findFragmentByTag("nf_InterstitialDialogFragment_TAG") as InterstitialDialogFragment
        // The message is formatted with the profile's capitalised display name.
        assertEquals(app.getString(R.string.handle_learn_more_message, "Ann"), interstitial.requireView().findViewById<TextView>(R.id.interstitial_message)!!.text.toString())
        ScreenShot.save(screen, "handleLearnMore")
    }

    @Test
    fun aTakenHandleAndHandlesAgainstTheLengthAndPatternRulesAreRefused() {
        val agent = EngineRunner.userAgent()
        // Selects the kids profile with its PIN, since this test skips the gate.
        EngineRunner.await { agent.selectProfile("prof-kids", "1234") }
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        IdentityActivity.startIdentityCreationActivity(game, true, AppView.netflixGameMenu, NetflixActivitySessionKeyGenerator.generate("openGameIdentity"))
        val screen = ScreenShot.showStarted().get()
        EngineRunner.settle()
        assertTrue(waitFor { screen.suggested() })
        // A handle the server already holds; it is refused only after the debounced server check,
        // hence waitFor.
        screen.type("ann")
        assertTrue(waitFor { screen.helper() == "ann is not available." })
        assertFalse(screen.save().isEnabled)
        // Two characters, under the minimum of three; checked locally and shown at once, with no
        // wait.
        screen.type("ab")
        assertEquals(app.getString(R.string.handle_error_dialog_message_short, 3), screen.helper())
        // Seventeen characters, one over the limit of sixteen.
        screen.type("a".repeat(17))
        assertEquals(app.getString(R.string.handle_error_dialog_message_long, 16), screen.helper())
        // The hyphen breaks the character rule.
        screen.type("bad-name")
        assertEquals(app.getString(R.string.handle_error_invalid_character), screen.helper())
        assertFalse(screen.save().isEnabled)
        // Nothing was saved, so the kids profile's handle is still empty.
        assertEquals("", kidsHandle())
    }
}
