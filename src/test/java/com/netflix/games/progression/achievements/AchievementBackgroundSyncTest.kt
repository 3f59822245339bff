package com.netflix.games.progression.achievements

import android.net.ConnectivityManager
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.server.StandInServer

/** The achievements' background sync that the game features agent starts with the user agent. */
@RunWith(EngineRunner::class)
class AchievementBackgroundSyncTest {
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

    private fun call(command: String) {
        GameEngine.replies.clear()
        engine.call(command)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
    }

    private fun unlockedOnServer(profile: String, name: String) =
        server.store().getJSONObject("achievements").getJSONObject("unlocked").optJSONObject(profile)?.has(name) == true

    private fun db() = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.getComponents().achievementDatabase()

    private fun profiles(): JSONArray = server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).getJSONArray("profiles")

    @Test
    fun anOfflineUnlockIsSentWhenTheNetworkReturns() {
        EngineRunner.signIn()
        val connectivity = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
        // The agent listens to the network once its first refresh has found achievements.
        assertTrue(EngineRunner.idleUntil { connectivity.networkCallbacks.any { it.javaClass.enclosingClass == AchievementUiAgentImpl::class.java } })
        val registered = System.currentTimeMillis()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, "http://127.0.0.1:1/graphql")
        call("vcUnlockAch ach_2")
        assertFalse(unlockedOnServer("prof-owner", "ach_2"))

        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        Thread.sleep(maxOf(0, registered + 20_100 - System.currentTimeMillis())) // the callback refreshes at most every 20 s
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertTrue(EngineRunner.idleUntil { unlockedOnServer("prof-owner", "ach_2") })
    }

    @Test
    fun aProfileChangeDropsTheAchievementsOfProfilesNoLongerOnTheAccount() {
        profiles().getJSONObject(1).remove("pin")
        val agent = EngineRunner.userAgent()
        EngineRunner.signIn()
        EngineRunner.await { agent.selectProfile("prof-kids", null) }
        call("vcUnlockAch ach_1")
        // The kids profile's listing, fetched in the background when it was selected, lands in its own time; a profile
        // change refreshes the achievements only once a listing is there.
        assertTrue(EngineRunner.idleUntil { EngineRunner.await { db().getAchievements("prof-kids") }.size == 3 })
        EngineRunner.await { agent.selectProfile("prof-owner", null) }
        assertTrue(EngineRunner.idleUntil { EngineRunner.await { db().getAchievements("prof-owner") }.isNotEmpty() })

        profiles().remove(1)
        EngineRunner.await { agent.refreshProfiles() }
        EngineRunner.await { agent.selectProfile("prof-owner", null) }
        assertTrue(EngineRunner.idleUntil { EngineRunner.await { db().getAchievements("prof-kids") }.isEmpty() })
        // The owner's listing stays; a refresh still running from the second profile change rewrites it in its own time.
        assertTrue(EngineRunner.idleUntil { EngineRunner.await { db().getAchievements("prof-owner") }.size == 3 })
    }
}
