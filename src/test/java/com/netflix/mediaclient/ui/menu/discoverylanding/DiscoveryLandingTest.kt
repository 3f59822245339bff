package com.netflix.mediaclient.ui.menu.discoverylanding

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.fenvovex.wwe2k.GameActivity
import com.netflix.depp.impl.pinot.model.ServerElementEntityData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.EntityListSectionData
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.gdp.GdpActivity
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuSettingType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The menu's landing loads the seeded page from the server, then its next sections and a section's next games; a game's card opens its detail page. */
@RunWith(EngineRunner::class)
class DiscoveryLandingTest {
    private lateinit var server: StandInServer

    @get:Rule
    val compose = createEmptyComposeRule()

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
    fun landingLoadsAndLoadsMore() {
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(game, MenuSettingType.HOME) }
        val menu = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        val landing = menu.supportFragmentManager.fragments.single() as DiscoveryMenuFragment
        val state = landing.viewModel.discoveryViewState
        EngineRunner.idleUntil { state.value.pageLoadingState == LoadingState.IDLE }
        assertEquals("Tower Run", landing.viewModel.currentGameState.value.title)
        assertEquals(listOf("sec-current", "sec-new"), state.value.data!!.sections.map { it.id })

        landing.onLoadMoreSections()
        EngineRunner.idleUntil { state.value.data!!.sections.size == 4 }
        val newGames = state.value.data!!.sections[1] as EntityListSectionData
        assertEquals(4, newGames.entities.size)
        landing.onLoadMoreEntities(newGames)
        EngineRunner.idleUntil { (state.value.data!!.sections[1] as EntityListSectionData).entities.size == 5 }
        assertEquals(false, (state.value.data!!.sections[1] as EntityListSectionData).hasMore)

        landing.onEntityClicked(newGames.entities.first())
        val gdp = shadowOf(menu).nextStartedActivity
        assertEquals(102, gdp.getIntExtra("GdpActivity_ARG_KEY_GAME_ID", 0))
        assertEquals("Word Garden", (newGames.entities.first() as ServerElementEntityData.AppIcon).game?.title)
        Robolectric.buildActivity(GdpActivity::class.java, gdp).setup()
        EngineRunner.idleUntil { compose.onAllNodesWithText("Word Garden").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Grow a garden by spelling words from the letters in its beds.").assertExists()
        compose.onNodeWithText("Leafword").assertExists()
    }
}
