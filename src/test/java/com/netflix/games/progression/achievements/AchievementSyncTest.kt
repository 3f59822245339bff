package com.netflix.games.progression.achievements

import androidx.room.Room
import com.fenvovex.engine.EngineRunner
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.store.AchievementStore
import com.netflix.games.progression.achievements.usecase.AchievementFetcher
import com.netflix.games.progression.achievements.usecase.AchievementUnlocker
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.network.NetworkAgent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** Unlocks and listings through the achievements DB and the transport to the stand-in server. */
@RunWith(EngineRunner::class)
class AchievementSyncTest {
    private lateinit var server: StandInServer
    private lateinit var store: AchievementStore
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AchievementDatabase::class.java).build().achievementDao()
    private val settings = GameSettings(true)

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        assertTrue(EngineRunner.idleUntil { platform.getAgent(NetworkAgent::class.java)!!.isReady() })
        store = AchievementStore(platform.getAgent(GameFeaturesAgent::class.java)!!.getGraphQLClient())
    }

    @After
    fun stop() = server.stop()

    private fun <T> run(block: suspend () -> T) = EngineRunner.await(block)

    @Test
    fun anOfflineUnlockWaitsInTheDbAndIsSentWithTheNextRequest() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, "http://127.0.0.1:1/graphql")
        val offline = run { AchievementUnlocker("p1", dao, store, settings).unlock("ach_2", "k1") }
        assertEquals(AchievementStatus.ERROR_NETWORK, offline.status())
        assertEquals(AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY, run { dao.getEntry("p1", "ach_2") }!!.state)

        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        val list = run { AchievementFetcher(dao, store, "p1", settings).fetch("k2") }
        assertEquals(listOf(Achievement("ach_1", false), Achievement("ach_2", true), Achievement("ach_3", false)), list.achievements())
        assertTrue(server.store().getJSONObject("achievements").getJSONObject("unlocked").getJSONObject("p1").has("ach_2"))
        assertEquals(AchievementState.UNLOCKED_NOTIFY_USER, run { dao.getEntry("p1", "ach_2") }!!.state)
    }

    @Test
    fun anUnknownAchievementIsRefusedAndNotKept() {
        val result = run { AchievementUnlocker("p1", dao, store, settings).unlock("nope", "k1") }
        assertEquals(AchievementStatus.ERROR_UNKNOWN_ACHIEVEMENT, result.status())
        assertNull(run { dao.getEntry("p1", "nope") })
    }
}
