package com.netflix.games.social

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The in-game player card as the game's social panel opens it, blocking a friend through the stand-in server. */
@RunWith(EngineRunner::class)
class PlayerCardTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private val app = RuntimeEnvironment.getApplication()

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
    fun blockingAFriendFromHisPlayerCardPutsHimOnTheServersBlockList() {
        EngineRunner.sdkUi().showSocialPlayerPanel("pl-bob")
        val card = Robolectric.buildActivity(InGameSocialActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertTrue(EngineRunner.idleUntil { compose.onAllNodesWithTag("Block").fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithTag("Block").performClick()
        compose.onNodeWithTag("Block").performClick()
        val me = EngineRunner.userAgent().currentPlayerId
        val blocks = { server.store().getJSONObject("social").getJSONObject("blocks").optJSONArray(me).toString() }
        assertTrue(EngineRunner.idleUntil { blocks().contains("\"pl-bob\"") && card.isFinishing })
    }
}
