/*
 * Opens the SDK's sign-in, upsell, profile gate and end-of-trial screens through the platform's UI
 * entry points; open() builds the started SdkAuthActivity from the recorded intent. Tests fill in
 * and click the form's views, and drive the welcome-guest and web login screens by feeding their
 * results back into the auth screen. They then check the outcome in the user agent and on the
 * screen. Each test starts a new server and app with no saved signup state.
 */
package com.netflix.mediaclient.ui.auth

import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performSemanticsAction
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.ConfigFetchTrigger
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.config.fetchSdkConfig
import com.netflix.mediaclient.ui.web_view.OAuth2LoginWebViewActivity
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import com.netflix.mediaclient.ui.profiles_gate.pin.ProfilePinDialogFragment
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.R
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
import standin.server.StandInServer
import com.netflix.games.player.access.MembershipStatus
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

/** The sign-in screens, opened as SdkUiImpl opens them, against the stand-in server. */
@RunWith(EngineRunner::class)
class SignInScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        SdkLastSignupFlowState.setLastSignupFlowState(null) // the sign-up state lives in the process, and each test is a new one
        EngineRunner.startApp()
        EngineRunner.userAgent()
    }

    @After
    fun stop() = server.stop()

    /** Starts the screen through the platform's SdkUiImpl (the menu's upsell through its own entry point) and runs the activity it started. */
    private fun open(start: () -> Unit): SdkAuthActivity {
        start()
        // The entry point only starts an activity. Robolectric records its intent, which is built
        // and set up here, and settle lets the first screen's work run.
        val screen = Robolectric.buildActivity(SdkAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        EngineRunner.settle()
        return screen
    }

    /**
     * A session key generated for the loginPasswordUI flow, passed to the upsell entry point.
     */
    private fun key() = NetflixActivitySessionKeyGenerator.generate("loginPasswordUI")
    private fun SdkAuthActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    /**
     * Settling after each click lets the screen's response land before the next check.
     */
    private fun SdkAuthActivity.click(id: Int) { findViewById<Button>(id)!!.performClick(); EngineRunner.settle() }
    private fun SdkAuthActivity.profiles() = EngineRunner.gateProfiles(this)

    private fun SdkAuthActivity.login(email: String, password: String) {
        findViewById<EditText>(R.id.login_email)!!.setText(email)
        findViewById<EditText>(R.id.login_password)!!.setText(password)
        click(R.id.login_button)
    }

    @Test
    fun signingInFromTheWelcomeScreenReachesTheProfileGate() {
        EngineRunner.awaitGameConfig()
        // UNDISPATCHED starts the flow at once, so its activity is already started when open()
        // reads the intent; the flow's own outcome is never awaited here.
        val screen = open { GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeLoginPasswordUIFlow() } }
        // The game offers guest play, so the welcome is the welcome-guest screen; its sign-in answers the sign-in screens.
        shadowOf(screen).receiveResult(shadowOf(app).nextStartedActivity, android.app.Activity.RESULT_OK, WelcomeGuestActivity.getResultIntentForSignIn())
        EngineRunner.settle()
        // Back on the form goes back to the welcome-guest screen, whose sign-in brings the form again.
        screen.onBackPressedDispatcher.onBackPressed()
        EngineRunner.settle()
        val welcome = shadowOf(app).nextStartedActivity
        assertEquals(WelcomeGuestActivity::class.java.name, welcome.component?.className)
        // The form stays open under the welcome-guest screen rather than finishing.
        assertFalse(screen.isFinishing)
        shadowOf(screen).receiveResult(welcome, android.app.Activity.RESULT_OK, WelcomeGuestActivity.getResultIntentForSignIn())
        EngineRunner.settle()
        screen.login("member@example.com", "secret12")
        // Each profile shows its name, its avatar from the server, and a lock where it has a PIN.
        assertTrue(EngineRunner.idleUntil { screen.profiles().size == 2 && screen.profiles().all { it.avatar.drawable != null } })
        assertEquals(listOf("Ann", "Kids"), screen.profiles().map { it.profileName.text.toString() })
        // Ann has no PIN, so her lock is INVISIBLE; Kids has a PIN, so its lock is VISIBLE.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), screen.profiles().map { it.pinLock.visibility })
    }

    @Test
    fun withOAuth2EnabledTheSignInOpensTheWebPageWhoseRedirectSignsTheMemberIn() {
        // OAUTH_LOGIN is switched on in the server's SDK config; first() throws if that namespace
        // is absent.
        val entitlements = server.store().getJSONObject("ngpSdkConfig").getJSONObject("ngpFeatureEntitlements").getJSONArray("entitlements")
        (0 until entitlements.length()).map(entitlements::getJSONObject).first { it.getString("namespace") == "OAUTH_LOGIN" }.put("enabled", true)
        // The SDK config is fetched at the start, which ran already: it is fetched again, as the start does.
        val config = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(SdkConfigAgent::class.java) as SdkConfigAgent
        EngineRunner.await { fetchSdkConfig(config, ConfigFetchTrigger.START) }
        // The refetched config now reports OAuth2 login as enabled, which is what makes the upsell
        // open the web page.
        assertTrue(config.isOAuth2LoginEnabled())
        val screen = open { SdkAuthActivity.startSdkAuthActivityForUpsellSignIn(app, key(), SdkAuthActivity.Companion.UpsellSourceType.MENU) }
        // The sign-in asks the server for the PKCE parameters and opens the page they name.
        assertTrue(EngineRunner.idleUntil { shadowOf(screen).peekNextStartedActivityForResult() != null })
        val started = shadowOf(screen).nextStartedActivityForResult
        val web = Robolectric.buildActivity(OAuth2LoginWebViewActivity::class.java, started.intent).setup().get()
        val page = web.requireViewById<WebView>(R.id.login_webview)
        // The page URL is the WebView's last load, and the form the server serves there is checked
        // before posting to it.
        val url = shadowOf(page).lastLoadedUrl
        assertTrue(URL(url).readText().contains("<form"))
        // The member signs in on the page, which redirects to the app with a code for its state.
        val post = (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false; requestMethod = "POST"; doOutput = true }
        post.outputStream.use { it.write("email=member%40example.com&password=secret12".toByteArray()) }
        assertEquals(302, post.responseCode)
        val redirect = EngineRunner.navigation(post.getHeaderField("Location"))
        // The client taking the redirect sets the web activity's result; that result goes back to
        // the auth screen, which signs the member in and shows the gate.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect))
        shadowOf(screen).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)
        assertTrue(EngineRunner.idleUntil { screen.profiles().size == 2 })
        assertTrue(EngineRunner.userAgent().isUserLoggedIn())
    }

    @Test
    fun theLoginFormRefusesEmptyFieldsAndShowsAWrongPasswordsFailure() {
        val screen = open { EngineRunner.sdkUi().showUpgradeMembership(MembershipStatus.GUEST) }
        // An empty password is refused by the form with the empty-fields message.
        screen.login("member@example.com", "")
        assertEquals(app.getString(R.string.login_error_empty_fields), screen.text(R.id.login_status_message))
        screen.login("member@example.com", "wrong-pass")
        // The refusal's answer is read through a field name hidden behind the cipher runtime (README): the form shows that failure.
        assertTrue(EngineRunner.idleUntil { screen.text(R.id.login_status_message).endsWith("(Code: -100)") })
        // The failed attempt leaves no one logged in.
        assertFalse(EngineRunner.userAgent().isUserLoggedIn())
    }

    @Test
    fun theProfileGateAsksForThePinOfALockedProfileAndWelcomesTheKidsProfile() {
        EngineRunner.signIn()
        // With the member signed in, the gate is opened for an incomplete current profile.
        val screen = open { GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowProfileGateFlow(ProfileGateReason.currentProfileIncomplete) } }
        assertTrue(EngineRunner.idleUntil { screen.profiles().size == 2 })
        // Index 1 is the Kids profile, which has a PIN, so the click opens the PIN dialog found by
        // its fragment tag.
        screen.profiles()[1].performClick()
        EngineRunner.settle()
        val dialog = screen.supportFragmentManager.findFragmentByTag("ProfilePinDialogFragment_TAG") as ProfilePinDialogFragment
        // Types the PIN and presses the dialog's positive button.
        fun enter(pin: String) {
            dialog.pinInput.setText(pin)
            (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        // A wrong PIN shows an error and keeps the owner profile current; 1234 is then accepted.
        enter("0000")
        assertTrue(EngineRunner.idleUntil { dialog.errorText.text.isNotEmpty() })
        assertEquals("prof-owner", EngineRunner.userAgent().getCurrentProfile()?.profileGuid)
        enter("1234")
        // A kids profile is welcomed first; its Next ends the flow.
        assertTrue(EngineRunner.idleUntil { screen.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) is androidx.compose.ui.platform.ComposeView })
        // The Next button is found by its test tag through the Compose rule; its click ends the
        // flow with the kids profile current.
        compose.onNodeWithTag("next_button").performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(EngineRunner.idleUntil { screen.isFinishing })
        assertEquals("prof-kids", EngineRunner.userAgent().getCurrentProfile()?.profileGuid)
    }

    @Test
    fun theEndOfTrialScreenLeadsToSignInAndIsAcceptedOnce() {
        // The saved end-of-trial flag makes the login flow open on the end-of-trial screen.
        PreferenceUtils.putBoolean(app, "nf_user_end_of_trial", true)
        val screen = open { GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeLoginPasswordUIFlow() } }
        assertEquals(app.getString(R.string.login_end_trial_title), screen.text(R.id.auth_title))
        // The primary button clears the flag and moves on to the login form, so the screen is
        // accepted once.
        screen.click(R.id.auth_primary)
        assertFalse(PreferenceUtils.getBooleanPref(app, "nf_user_end_of_trial"))
        assertTrue(screen.findViewById<Button>(R.id.login_button) != null)
    }

    @Test
    fun aFormerMembersSignInGoesOnThroughTheSignUpFlowsSteps() {
        // A former member's sign-in continues into the signup flow, showing Welcome back first
        // and, after the primary button, the membership confirmation.
        server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).put("membershipStatus", "FORMER_MEMBER")
        val screen = open { SdkAuthActivity.startSdkAuthActivityForUpsellSignIn(app, key(), SdkAuthActivity.Companion.UpsellSourceType.MENU) }
        screen.login("member@example.com", "secret12")
        assertTrue(EngineRunner.idleUntil { screen.findViewById<TextView>(R.id.auth_title)?.text == "Welcome back" })
        assertTrue(SdkLastSignupFlowState.wasInSignup()) // what SdkUiImpl.completeConfirmTrialUIFlow resumes from
        screen.click(R.id.auth_primary)
        assertTrue(EngineRunner.idleUntil { screen.findViewById<TextView>(R.id.auth_title)?.text == "Confirm your membership" })
    }
}
