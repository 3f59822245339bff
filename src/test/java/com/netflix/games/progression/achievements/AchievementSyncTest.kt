/*
 * Tests the achievement use cases directly, below the engine bridge. The unlocker, fetcher,
 * refresher and background sender are built by hand. Each works over the app's achievement
 * database and an AchievementStore on the GraphQL client of GameFeaturesAgent. start() waits for
 * NetworkAgent.isReady before taking the agents, so that client is in place when the store is
 * built. To create unlocks that were made offline, a test first points the endpoint at an address
 * nothing answers, then points it back at the server. Each test checks both the database row's
 * state and the server's unlocked map.
 */
package com.netflix.games.progression.achievements

import com.fenvovex.engine.EngineRunner
import com.netflix.games.progression.achievements.db.CompositeMetrics
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.store.AchievementStore
import com.netflix.games.progression.achievements.usecase.AchievementFetcher
import com.netflix.games.progression.achievements.repository.AchievementRefresher
import com.netflix.games.progression.achievements.usecase.AchievementUnlocker
import com.netflix.games.progression.achievements.usecase.SendEventsUseCase
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.network.NetworkAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.json.JSONObject
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** Unlocks and listings through the achievements DB and the transport to the stand-in server. */
@RunWith(EngineRunner::class)
class AchievementSyncTest {
    private lateinit var server: StandInServer
    private lateinit var store: AchievementStore
    private lateinit var components: GameFeaturesAgent.Components
    private lateinit var dao: CompositeMetrics
    /**
     * The same settings object goes to every use case here.
     */
    private val settings = GameSettings(true)

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        assertTrue(EngineRunner.idleUntil { platform.getAgent(NetworkAgent::class.java)!!.isReady() })
        store = AchievementStore(platform.getAgent(GameFeaturesAgent::class.java)!!.getGraphQLClient())
        components = platform.getAgent(GameFeaturesAgent::class.java)!!.getComponents()
        dao = components.achievementDatabase()
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs a suspending call to completion through EngineRunner.await and returns its result.
     */
    private fun <T> run(block: suspend () -> T) = EngineRunner.await(block)

    /**
     * Null when the profile has no row for that name, or more than one.
     */
    private fun entry(profile: String, name: String) = run { dao.getAchievementsByIds(profile, listOf(name)) }.singleOrNull()

    /**
     * This map is keyed by profile id, then by achievement name.
     */
    private fun unlocked() = server.store().getJSONObject("achievements").getJSONObject("unlocked")

    @Test
    fun anOfflineUnlockWaitsInTheDbAndIsSentWithTheNextRequest() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, "http://127.0.0.1:1/graphql")
        val offline = run { AchievementUnlocker("p1", dao, store, settings).unlock("ach_2", "k1") }
        // The unlock fails on the network, but the row is still written. It waits as
        // OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY to be sent later.
        assertEquals(AchievementStatus.ERROR_NETWORK, offline.status())
        assertEquals(AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY, entry("p1", "ach_2")!!.state)

        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        // The fetch sends the waiting unlock to the server before listing. That is why ach_2 comes
        // back unlocked, the server holds it, and the row moves to UNLOCKED_NOTIFY_USER.
        val list = run { AchievementFetcher(dao, store, "p1", settings).fetch("k2") }
        assertEquals(listOf(Achievement("ach_1", false), Achievement("ach_2", true), Achievement("ach_3", false)), list.achievements())
        assertTrue(unlocked().getJSONObject("p1").has("ach_2"))
        assertEquals(AchievementState.UNLOCKED_NOTIFY_USER, entry("p1", "ach_2")!!.state)
    }

    @Test
    fun anUnknownAchievementIsRefusedAndNotKept() {
        val result = run { AchievementUnlocker("p1", dao, store, settings).unlock("nope", "k1") }
        // The refusal comes with no row written for the unknown name.
        assertEquals(AchievementStatus.ERROR_UNKNOWN_ACHIEVEMENT, result.status())
        assertNull(entry("p1", "nope"))
    }

    @Test
    fun theBackgroundSyncSendsTheWaitingUnlocksOfEveryStoredProfile() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, "http://127.0.0.1:1/graphql")
        run { AchievementUnlocker("p2", dao, store, settings).unlock("ach_3", "k1") }
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        // Run for p1, yet it sends the unlock that p2 stored offline. It also fills p1's listing,
        // which has three rows.
        run { SendEventsUseCase.trySendEventsInBackground("p1", dao, components, "k2", settings) }
        assertTrue(unlocked().getJSONObject("p2").has("ach_3"))
        assertEquals(AchievementState.UNLOCKED_NOTIFY_USER, entry("p2", "ach_3")!!.state)
        assertEquals(3, run { dao.getAchievements("p1") }.size)
    }

    @Test
    fun aRefreshOfSomeAchievementsTakesOnlyTheirStateFromTheServer() {
        run { AchievementFetcher(dao, store, "p1", settings).fetch("k1") }
        // The server now has ach_2 and ach_3 unlocked for p1, while the database still holds the
        // listing from the first fetch.
        unlocked().put("p1", JSONObject().put("ach_2", JSONObject().put("unlockedAt", "2026-01-01T00:00:00Z"))
            .put("ach_3", JSONObject().put("unlockedAt", "2026-01-01T00:00:00Z")))
        // Only ach_2 is refreshed. It takes the server's unlock, ach_3 keeps its stored state, and
        // the row count stays at 3.
        run { AchievementRefresher(dao, store, "p1", settings).refresh(listOf("ach_2")) }
        assertEquals(listOf("ach_2"), run { dao.getAchievements("p1") }.filter { it.state.isUnlocked }.map { it.name })
        assertEquals(3, run { dao.getAchievements("p1") }.size)
    }
}
