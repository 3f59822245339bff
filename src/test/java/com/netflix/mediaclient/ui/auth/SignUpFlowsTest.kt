/*
 * Drives the sign-up flows in Robolectric against a local server and reads its JSON store to see
 * what the server kept. Each test starts the server and points the endpoint setting at it. It also
 * clears the remembered sign-up flow state and starts the app before any screen opens.
 * Registration opens the way the menu's upsell opens it: a plain activity starts the auth screen,
 * and the test then builds the intent that start recorded. Results are checked on screen (titles,
 * inline errors, dialogs, finishing activities) and in the store (accounts, membership status,
 * auto-login tokens).
 */
package com.netflix.mediaclient.ui.auth

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestUiEvent
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestViewModel
import com.apollographql.apollo.api.Optional
import com.fenvovex.engine.ScreenShot
import com.netflix.mediaclient.ui.sign_up.SignUpCopyUrlActivity
import com.netflix.mediaclient.util.UrlUtils
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.app.AlertDialog
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.SystemMetricsLoggerDelegate
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.auth.register.RegisterFragment
import com.netflix.nfgsdk.R
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import org.junit.Rule
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.StandInServer

/** Registration and the sign-up flow's steps, opened as their callers open them, against the stand-in server. */
@RunWith(EngineRunner::class)
class SignUpFlowsTest {
    /**
     * Carries no content of its own; it attaches to the Compose hierarchy an activity sets up, so
     * the welcome test can query the logo node.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read again on every access, so it shows accounts the server added after setup; before any
     * guest or registration, the tests expect exactly one account here.
     */
    private val accounts get() = server.store().getJSONObject("users").getJSONArray("accounts")

    @Before
    fun start() {
        // The server starts first because its URL is only known once it runs.
        server = StandInServer.start()
        // Set before the app starts, so the app's requests go to this server.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        // A static holder that would otherwise carry a sign-up step over from an earlier test.
        SdkLastSignupFlowState.setLastSignupFlowState(null)
        EngineRunner.startApp()
        EngineRunner.userAgent()
        // The game config must be in before the registration form can load its configuration.
        EngineRunner.awaitGameConfig()
    }

    @After
    fun stop() = server.stop()

    /**
     * Makes a guest account on the server, which adds one entry to the store's accounts.
     */
    private fun createGuest() {
        // The !! fails the test here if the user manager agent never appears.
        val manager = EngineRunner.await { NetflixPlatformProvider.waitForAgent(GameUserManager::class.java)!! }
        assertTrue(EngineRunner.await { manager.signupCreateGuestAccount() }.status.isSucceeded())
    }

    /** The menu's upsell opens registration; the form once it holds the server's configuration. */
    private fun openRegister(): Pair<SdkAuthActivity, View> {
        // A bare, set-up activity acts as the caller; Robolectric records the started intent
        // instead of launching it.
        SdkAuthActivity.startSdkAuthActivityForUpsellRegister(Robolectric.buildActivity(android.app.Activity::class.java).setup().get(),
            NetflixActivitySessionKeyGenerator.generate("upsellRegister"))
        // Builds the auth activity from the intent the application shadow recorded, so it receives
        // the same extras the upsell passed.
        val screen = Robolectric.buildActivity(SdkAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Looked up again on each call, because the fragment may not be attached yet while the
        // flow loads.
        val form = { (screen.supportFragmentManager.findFragmentByTag(RegisterFragment.TAG) as RegisterFragment?)?.view }
        // The title only reads this way once the server's registration config has arrived, so the
        // form is complete before a caller fills it.
        assertTrue(EngineRunner.idleUntil { form()?.findViewById<TextView>(R.id.title_text)?.text == "Create your account" })
        return screen to form()!!
    }

    /**
     * Types both fields and presses register, then settles so validation and any request finish
     * before the caller asserts.
     */
    private fun View.fill(email: String, password: String) {
        findViewById<EditText>(R.id.email_input)!!.setText(email)
        findViewById<EditText>(R.id.password_input)!!.setText(password)
        findViewById<Button>(R.id.register_button)!!.performClick()
        EngineRunner.settle()
    }

    /**
     * Null when the screen shown has no auth title, so idleUntil keeps polling across screens
     * without one.
     */
    private fun SdkAuthActivity.title() = findViewById<TextView>(R.id.auth_title)?.text?.toString()

    @Test
    fun aGuestRegistersAndIsAskedToConfirmTheTrial() {
        // Registration here upgrades an existing guest, so a guest must exist first.
        createGuest()
        val (screen, form) = openRegister()
        form.fill("new@example.com", "secret12")
        assertTrue(EngineRunner.idleUntil { screen.title() == "Confirm your membership" })
        // single() fails on zero or several matches, so this also checks that the account was not
        // duplicated.
        val guest = (0 until accounts.length()).map { accounts.getJSONObject(it) }.single { it.optString("email") == "new@example.com" }
        // Registered, but not yet a member until the trial is confirmed.
        assertEquals("NEVER_MEMBER", guest.getString("membershipStatus"))
    }

    @Test
    fun theFormRefusesABadEmailAShortPasswordAMissingConsentAndATakenEmail() {
        // Adds one required, unchecked consent to the server's registration mode before the form
        // opens, so the form shows a checkbox that gates the register button.
        server.store().getJSONObject("users").getJSONObject("modes").getJSONObject("NGPSignupRegistrationMode").put("consents", JSONArray().put(
            JSONObject("{\"__typename\":\"AcquisitionConsent\",\"consentKey\":\"terms\",\"required\":true,\"isPreChecked\":false," +
                "\"label\":{\"__typename\":\"LocalizedString\",\"value\":\"I accept the terms\"}}")))
        val (screen, form) = openRegister()
        val register = form.findViewById<Button>(R.id.register_button)!!
        form.findViewById<EditText>(R.id.email_input)!!.setText("new@example.com")
        form.findViewById<EditText>(R.id.password_input)!!.setText("secret12")
        // Well-formed input is not enough while the required consent is unchecked.
        assertFalse(register.isEnabled)
        (form.findViewById<LinearLayout>(R.id.checkbox_container)!!.getChildAt(0).findViewById<CheckBox>(R.id.checkbox))!!.isChecked = true
        assertTrue(register.isEnabled)
        // An address with no @ and a five-character password each show their inline error.
        form.fill("not-an-email", "12345")
        assertEquals(app.getString(R.string.invalid_email_2), form.findViewById<TextView>(R.id.email_error_text)!!.text.toString())
        assertEquals(app.getString(R.string.label_password_inline_error_2), form.findViewById<TextView>(R.id.password_error_text)!!.text.toString())
        // This email is already taken, so the server refuses it and the screen shows an alert
        // dialog.
        form.fill("member@example.com", "secret12")
        assertTrue(EngineRunner.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        // Neither attempt added an account, and this test made no guest.
        assertEquals(1, accounts.length())
        // The form stays open after the refusal, so the user can try again.
        assertTrue(screen.supportFragmentManager.findFragmentByTag(RegisterFragment.TAG) != null)
    }
    @Test
    fun aRegisteredGuestConfirmsTheTrialAndBecomesAMemberThroughTheCopiedLink() {
        createGuest()
        // Registers through the repository rather than the form, to reach the confirm step
        // directly; the config's flow key ties the registration call to that flow.
        val repo = SdkAuthRepository()
        val key = EngineRunner.await { repo.fetchRegistrationConfig() }.response!!.ngpSignupInit!!.signupFlowState.flowKey
        EngineRunner.await { repo.signupGuest2RegisteredGuest(key, NGPSignupRegistrationInputFields(Optional.present("g@example.com"), Optional.present("secret12"))) }
        // The metrics collector is marked as in registration until membership is reached, as the
        // test's last line checks.
        assertTrue(SystemMetricsLoggerDelegate.getInstance().currentCollector()!!.isInRegistrationProcess)
        // UNDISPATCHED runs the call on this thread up to its first suspension, so the confirm
        // screen has been started before showStarted looks for it.
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeConfirmTrialUIFlow() }
        val confirm = ScreenShot.showStarted().get() as SdkAuthActivity
        assertEquals("Confirm your membership", confirm.title())
        // The primary action moves on to the screen that copies the sign-up link.
        confirm.findViewById<Button>(R.id.auth_primary)!!.performClick()
        val copy = ScreenShot.showStarted().get() as SignUpCopyUrlActivity
        // Token names under the store's autoLoginTokens; empty until the server issues one.
        val tokens = { server.store().optJSONObject("autoLoginTokens")?.keys()?.asSequence()?.toList().orEmpty() }
        assertTrue(EngineRunner.idleUntil { tokens().isNotEmpty() })
        // Moves the main looper 61 seconds ahead, so the copy screen's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        // Before the link is opened, the account is still only a registered guest.
        assertTrue(EngineRunner.idleUntil { EngineRunner.userAgent().getUserType() == UserType.REGISTERED_GUEST }) // the screen's next account read
        // Opens the newest token's link without extra parameters; the server's sign-up page is
        // what makes the account a member.
        val web = URL(UrlUtils.buildUrl(UrlUtils.getBaseUrl(app), tokens().last(), appendParams = false)).openConnection() as HttpURLConnection
        assertEquals(200, web.responseCode) // the sign-up page, as the browser opens the copied link
        // A further 61 seconds lets the screen's next timed read see the membership and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertTrue(EngineRunner.idleUntil { copy.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(copy).resultCode)
        assertEquals(UserType.MEMBER, EngineRunner.userAgent().getUserType())
        // Reaching membership ends the registration process in the collector.
        assertFalse(SystemMetricsLoggerDelegate.getInstance().currentCollector()!!.isInRegistrationProcess)
    }
    @Test
    fun theWelcomeOffersGuestPlayAndPlayCreatesAGuestAccount() {
        // Opens the welcome screen with no signed-in user and no guest.
        val welcome = EngineRunner.openWelcome()
        // Returns the same view model instance the screen uses, because both are scoped to the
        // welcome activity.
        val model = ViewModelProvider(welcome)[WelcomeGuestViewModel::class.java]
        // The assets come from the server, so this button text shows they have arrived.
        assertTrue(EngineRunner.idleUntil { model.welcomeGuestAssets.value?.playButtonText == "Play as guest" })
        // The games logo the server's logo query names, loaded from the server.
        assertEquals(server.url().replace("/graphql", "/art/games-logo.png"), model.welcomeGuestAssets.value?.netflixGamesLogoUrl)
        // Polls until the logo node, found by its accessibility text, has been laid out with a
        // non-zero width, meaning the image loaded.
        assertTrue(EngineRunner.idleUntil { compose.waitForIdle(); compose.onAllNodesWithContentDescription(app.getString(R.string.netflix_games_brand_logo_a11y)).fetchSemanticsNodes().any { it.size.width > 0 } })
        // Sends the event straight to the view model instead of tapping the button.
        model.uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnPlayAsGuestClicked)
        assertTrue(EngineRunner.idleUntil { welcome.isFinishing })
        assertEquals(UserType.GUEST, EngineRunner.userAgent().getUserType())
        // The account the store held at start, plus the new guest.
        assertEquals(2, accounts.length())
    }
}
