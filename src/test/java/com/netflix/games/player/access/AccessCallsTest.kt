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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The game's access calls through the bridge, and the automation broadcasts, from the SDK's start to the stand-in server. */
@RunWith(EngineRunner::class)
class AccessCallsTest {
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

    @Test
    fun nobodySignedInGetsNoAccess() {
        val reply = call("reqPlayerAcc").single()
        assertTrue(reply, reply.startsWith("vcRequestPlayerAccess(\"\", \"ERROR"))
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
    fun theServersAnswerDecidesWhereThePlayerGoes() {
        signInWithAccess()
        val access = server.store().getJSONObject("access").getJSONObject("moderation")
        access.put("prof-owner", access.getJSONObject("prof-kids"))
        assertEquals("vcRequestPlayerAccess(\"\", \"ERROR1 MODERATION_ENFORCEMENT\")", call("reqPlayerAcc").single())
        // Once the player has read the warning, access is back.
        val agent = EngineRunner.userAgent()
        assertTrue(EngineRunner.await { agent.acknowledgeModerationWarningForCurrentProfile("enf-kids-1") }.data != null)
        assertEquals("vcRequestPlayerAccess(\"ucid-owner\", null)", call("reqPlayerAcc").single())
        server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).put("membershipStatus", "FORMER_MEMBER")
        assertEquals("vcRequestPlayerAccess(\"\", \"ERROR3 SHOW_COPY_LINK\")", call("reqPlayerAcc").single())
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
