/*
 * Runs the profile and game-language commands through GameEngine.call and checks three things: the
 * one callback string each command returns, the JSON store of the StandInServer, and the user
 * agent's current profile. start() works in a fixed order. It starts the server and sets its URL
 * as the endpoint property before startApp. It builds GameActivity for the engine, then signs in,
 * so every test runs as the owner profile.
 */
package com.netflix.games.player.profiles

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.util.PreferenceUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** The game's profile calls through the bridge: public profiles by id, and the game language through the language queue. */
@RunWith(EngineRunner::class)
class ProfileCallsTest {
    private lateinit var server: StandInServer
    private lateinit var engine: GameEngine

    @Before
    fun start() {
        server = StandInServer.start()
        // The tests later rewrite this property to switch requests between this server and an
        // endpoint nothing answers.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    private fun reply(call: String): String {
        // Clearing first means the wait below ends only on this command's reply. single() then
        // throws if the command produced more than one callback.
        GameEngine.replies.clear()
        engine.call(call)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
        return GameEngine.replies.single()
    }

    /** The signed-in profile's game language in the stand-in server's store. */
    private fun storedLanguage() = server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0)
        .getJSONArray("profiles").getJSONObject(0).getJSONObject("ngpPlayer").getString("preferredLanguageForGame")

    @Test
    fun profilesComeBackForKnownAndUnknownIds() {
        assertEquals("vcGetProfiles([ucid-owner, nobody], [ProfileResult(profile=Profile(playerId=ucid-owner, name=ann), error=null), " +
            "ProfileResult(profile=null, error=Error(code=-903, message=No player has this id.))], null)", reply("jGetProfiles ucid-owner nobody"))
    }

    @Test
    fun languageIsSetAndResetOnTheServerAndInTheProfile() {
        assertEquals("vcSetPreferredLanguage(\"fr\", null)", reply("jSetPreferredLanguage fr"))
        assertEquals("fr", storedLanguage())
        // The profile the user agent holds takes the new language too, not only the server's
        // store.
        assertEquals("fr", EngineRunner.userAgent().getCurrentProfile()!!.getGamePreferredLanguage())
        // The server refuses a tag that isn't a language; the queue doesn't retry a refusal.
        assertEquals("vcSetPreferredLanguage(null, \"ERROR-6 Not a language tag: 42\")", reply("jSetPreferredLanguage 42"))
        // After "fr" was set, the reset reply and the store both show "en".
        assertEquals("vcResetPreferredLanguage(\"en\", null)", reply("jResetPreferredLanguage"))
        assertEquals("en", storedLanguage())
    }

    @Test
    fun aChangeThatFailsOnTheNetworkIsKeptAndRetried() {
        // Nothing answers this endpoint, so the set fails on the network with an ERROR-100 reply
        // rather than a refusal by the server.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, "http://127.0.0.1:1/graphql")
        assertTrue(reply("jSetPreferredLanguage de").startsWith("vcSetPreferredLanguage(null, \"ERROR-100 "))
        val context = RuntimeEnvironment.getApplication()
        // The unsent value is kept in preferences under "languageSetTo_" plus the profile id. The
        // key reads null once nothing is waiting.
        assertEquals("de", PreferenceUtils.getString(context, "languageSetTo_prof-owner", null))
        // The endpoint goes back to the server before the queue's next attempt, so that attempt
        // can succeed and clear the key.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        // The queue's second attempt comes 30 s after the first.
        assertTrue(EngineRunner.idleUntil { PreferenceUtils.getString(context, "languageSetTo_prof-owner", null) == null })
        assertEquals("de", storedLanguage())
    }
}
