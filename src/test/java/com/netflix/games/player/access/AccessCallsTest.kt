package com.netflix.games.player.access

import android.content.Intent
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.user.UserAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.fenvovex.engine.ScreenShot
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import com.netflix.mediaclient.ui.moderation.SdkModerationActivity
import com.netflix.nfgsdk.R
import org.robolectric.android.controller.ActivityController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The game's access calls through the bridge, the screens a request opens, and the automation broadcasts, from the SDK's start to the stand-in server. */
@RunWith(EngineRunner::class)
class AccessCallsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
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

    private fun call(call: String, replies: Int = 1): List<String> {
        GameEngine.replies.clear()
        engine.call(call)
        EngineRunner.idleUntil { GameEngine.replies.size >= replies }
        return GameEngine.replies.toList()
    }

    private fun broadcast(action: String, vararg extras: Pair<String, String>): Intent {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.DUMP) // the commands come from adb's shell, which holds it
        app.sendBroadcast(Intent(action).apply { extras.forEach { putExtra(it.first, it.second) } })
        val done = "${action}_COMPLETE"
        EngineRunner.idleUntil { shadowOf(app).broadcastIntents.any { it.action == done } }
        return shadowOf(app).broadcastIntents.first { it.action == done }
    }

    @Test
    fun playerAccessIsGrantedToTheSignedInPlayerWithItsEvent() {
        signInWithAccess()
        assertTrue(GameEngine.replies.toString(), GameEngine.replies.any { "ucid-owner" in it })
        assertEquals("vcRequestPlayerAccess(\"ucid-owner\", null)", call("reqPlayerAcc").single())
    }

    /** Waits for the screen to finish and ends it as Android would, so its opener hears that it closed. */
    private fun closed(screen: ActivityController<out Activity>) {
        assertTrue(EngineRunner.idleUntil { screen.get().isFinishing })
        screen.pause().stop().destroy()
    }

    /** The welcome-guest screen the sign-in screen opens over itself, once it has. */
    private fun welcome(app: android.app.Application): Intent {
        EngineRunner.idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        return shadowOf(app).nextStartedActivity
    }

    private fun answered(reply: String) = assertTrue(GameEngine.replies.toString(), EngineRunner.idleUntil { reply in GameEngine.replies })

    @Test
    fun aSignedOutRequestOpensTheSignInAndIsAnsweredWithThePlayerOrWhenItCloses() {
        EngineRunner.awaitGameConfig()
        val app = RuntimeEnvironment.getApplication()
        // The game offers guest play, so the sign-in opens on the welcome-guest screen; closing it leaves the player out.
        engine.call("reqPlayerAcc")
        var screen = ScreenShot.showStarted()
        shadowOf(screen.get()).receiveResult(welcome(app), Activity.RESULT_CANCELED, null)
        closed(screen)
        answered("vcRequestPlayerAccess(\"\", \"ERROR0 SHOW_LOGIN_SCREEN\")")
        GameEngine.replies.clear()
        engine.call("reqPlayerAcc")
        screen = ScreenShot.showStarted()
        val auth = screen.get() as SdkAuthActivity
        shadowOf(auth).receiveResult(welcome(app), Activity.RESULT_OK, WelcomeGuestActivity.getResultIntentForSignIn())
        fun login(password: String) {
            EngineRunner.idleUntil { auth.findViewById<EditText>(R.id.login_email) != null }
            auth.findViewById<EditText>(R.id.login_email)!!.setText("member@example.com")
            auth.findViewById<EditText>(R.id.login_password)!!.setText(password)
            auth.findViewById<Button>(R.id.login_button)!!.performClick()
        }
        login("wrong-pass")
        // The refusal's answer is read through a field name hidden behind the cipher runtime (README): the form shows that failure.
        assertTrue(EngineRunner.idleUntil { auth.findViewById<TextView>(R.id.login_status_message)!!.text.endsWith("(Code: -100)") })
        assertFalse(auth.isFinishing)
        login("secret12")
        assertTrue(EngineRunner.idleUntil { EngineRunner.gateProfiles(auth).isNotEmpty() })
        EngineRunner.gateProfiles(auth)[0].performClick()
        closed(screen)
        answered("vcRequestPlayerAccess(\"ucid-owner\", null)")
        assertTrue(GameEngine.replies.any { it.startsWith("vcOnPlayerAccessChanged(") })
    }

    @Test
    fun headlessLoginSignsInAndAnswersWithThePlayer() {
        EngineRunner.userAgent()
        val done = broadcast("com.netflixgames.HEADLESS_LOGIN", "email" to "member@example.com", "password" to "secret12")
        assertTrue(done.getBooleanExtra("success", false))
        assertEquals(UserAgent.UserState.SignedIn, EngineRunner.userAgent().getUserState())
    }

    /** Signs in; the sign-in's own access check tells the game the player gained access. */
    private fun signInWithAccess() {
        EngineRunner.signIn()
        EngineRunner.idleUntil { GameEngine.replies.any { it.startsWith("vcOnPlayerAccessChanged(") } }
    }

    @Test
    fun theServersAnswerDecidesWhichScreenTheRequestOpens() {
        signInWithAccess()
        val access = server.store().getJSONObject("access").getJSONObject("moderation")
        access.put("prof-owner", access.getJSONObject("prof-kids"))
        GameEngine.replies.clear()
        engine.call("reqPlayerAcc")
        val screen = ScreenShot.showStarted()
        assertTrue(screen.get() is SdkModerationActivity)
        // Once the player has read the warning, access is back: the screen closes and the game gets the player.
        compose.onNodeWithText(RuntimeEnvironment.getApplication().getString(R.string.moderation_view_warning_understand_button)).performClick()
        closed(screen)
        answered("vcRequestPlayerAccess(\"ucid-owner\", null)")
        assertFalse(access.has("prof-owner"))
        // A former member is sent to confirm the trial; the request is answered once that screen closes.
        server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).put("membershipStatus", "FORMER_MEMBER")
        GameEngine.replies.clear()
        engine.call("reqPlayerAcc")
        val trial = ScreenShot.showStarted()
        assertTrue(trial.get() is SdkAuthActivity)
        EngineRunner.settle()
        assertTrue(GameEngine.replies.toString(), GameEngine.replies.none { it.startsWith("vcRequestPlayerAccess(") })
        trial.get().finish()
        closed(trial)
        answered("vcRequestPlayerAccess(\"\", \"ERROR3 SHOW_COPY_LINK\")")
    }

    @Test
    fun theAuthCodeIsVendedAndTheAccessCommandsAnswered() {
        signInWithAccess()
        val code = call("jGetPlayerAuthorizationCode").single()
        assertTrue(code, code.startsWith("vcGetPlayerAuthorizationCode(\"") && code.endsWith(", null)") && !code.startsWith("vcGetPlayerAuthorizationCode(\"\""))
        // Once the last player is forgotten, the next check tells the game again.
        broadcast("com.netflix.games.RESET_LAST_PLAYER_ACCESS")
        broadcast("com.netflix.games.CHECK_PLAYER_ACCESS")
        assertTrue(EngineRunner.idleUntil { GameEngine.replies.any { it.startsWith("vcOnPlayerAccessChanged(") } })
    }

    @Test
    fun aProfileSwitchTellsTheGameOfTheNewProfile() {
        signInWithAccess()
        GameEngine.replies.clear()
        assertTrue(broadcast("com.netflixgames.HEADLESS_PROFILE_SWITCH", "profileGuid" to "prof-kids", "profilePin" to "1234").getBooleanExtra("success", false))
        assertTrue(EngineRunner.idleUntil { "vcOnProfileUpdated(Profile(playerId=ucid-kids, name=Kids), 2)" in GameEngine.replies })
    }
}
