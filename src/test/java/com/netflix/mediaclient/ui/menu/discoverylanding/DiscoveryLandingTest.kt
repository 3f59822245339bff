package com.netflix.mediaclient.ui.menu.discoverylanding

import android.app.ActivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import com.fenvovex.engine.EngineRunner
import com.fenvovex.wwe2k.GameActivity
import com.netflix.cl.Logger
import com.netflix.games.AppContextHolder
import com.netflix.depp.impl.pinot.model.ServerElementSectionData
import com.netflix.depp.impl.pinot.model.ServerElementSectionData.EntityListSectionData as EntitySectionList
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/**
 * The menu's landing draws the seeded page's sections through the page engine, loads a carousel's next games and the page's next sections as
 * they scroll to their end; a game's card opens its detail page. The menu's and the detail page's queries ask for artwork by the image presets
 * of the device's performance class.
 */
@RunWith(EngineRunner::class)
class DiscoveryLandingTest {
    private lateinit var server: StandInServer
    private val handlers = StandInServer.HANDLERS.toMap()
    private val sent = mutableMapOf<String, JSONObject>()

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
    fun stop() {
        server.stop()
        StandInServer.HANDLERS.putAll(handlers)
    }

    @Test
    fun landingDrawsItsSectionsThroughTheEngine() {
        // A 512 MB app heap makes a HIGH performance class; the queries' variables are kept as the server takes them.
        shadowOf(AppContextHolder.context()!!.getSystemService(ActivityManager::class.java)).setMemoryClass(512)
        for (operation in listOf("pinotGamesSdkMenuPageNew", "currentGameBillboard", "pinotGameDetailPage")) {
            val answer = handlers.getValue(operation)
            StandInServer.HANDLERS[operation] = StandInServer.Handler { variables, store, profile -> sent[operation] = variables; answer.answer(variables, store, profile) }
        }
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) { EngineRunner.sdkUi().completeShowHomeMenuFlow(game, MenuSettingType.HOME) }
        val menu = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        val landing = menu.supportFragmentManager.fragments.single() as DiscoveryMenuFragment
        val state = landing.viewModel.discoveryViewState
        EngineRunner.idleUntil { state.value.pageLoadingState == LoadingState.IDLE }
        assertEquals("Tower Run", landing.viewModel.currentGameState.value.title)
        assertEquals(listOf("sec-current", "sec-new"), state.value.data!!.sections.map { it.id })

        // The single game through the fragment fallback, the carousel through its route; each card's impression is logged once seen.
        // (the landing's header stands above the sections, so the carousel is scrolled to).
        EngineRunner.idleUntil { compose.onAllNodesWithTag(card("sec-current", 0)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag(card("sec-current", 0)).assertExists()
        compose.onNodeWithTag("discovery_page_list").performScrollToNode(hasTestTag(card("sec-new", 0)))
        assertTrue(EngineRunner.idleUntil { Logger.loggedEvents.any { "Presented" in it && "Word Garden" in it } })

        // Scrolling the carousel to its end loads its next cards.
        compose.onNode(hasScrollToIndexAction() and hasAnyChild(hasTestTag(card("sec-new", 0)))).performScrollToIndex(4)
        EngineRunner.idleUntil { (state.value.data!!.sections[1] as EntitySectionList).entities.size == 5 }
        assertEquals(false, (state.value.data!!.sections[1] as EntitySectionList).hasMore)

        // Scrolling the page to its end loads the next sections: a gallery and a list.
        compose.onNodeWithTag("discovery_page_list").performScrollToIndex(2)
        EngineRunner.idleUntil { state.value.data!!.sections.size == 4 }
        assertTrue(state.value.data!!.sections[2] is ServerElementSectionData.Gallery && state.value.data!!.sections[3] is ServerElementSectionData.EntitySection)
        compose.onNodeWithTag("discovery_page_list").performScrollToNode(hasTestTag(card("sec-cards", 0)))
        compose.onNodeWithTag("discovery_page_list").performScrollToNode(hasTestTag(card("sec-puzzle", 1)))

        compose.onNodeWithTag(card("sec-puzzle", 1)).performClick()
        val gdp = shadowOf(menu).nextStartedActivity
        assertEquals(102, gdp.getIntExtra("GdpActivity_ARG_KEY_GAME_ID", 0))
        Robolectric.buildActivity(GdpActivity::class.java, gdp).setup()
        EngineRunner.idleUntil { compose.onAllNodesWithText("Word Garden").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Grow a garden by spelling words from the letters in its beds.").assertExists()
        compose.onNodeWithText("Leafword").assertExists()

        assertEquals(listOf("BOXSHOT 300 STILL", "APP_ICON 300 null", "BILLBOARD 1000 STORY_ART", "APP_ICON 300 null", "GAME_BILLBOARD 640 null"),
            listOf("pinotGamesSdkMenuPageNew" to "imageParamsForBoxart", "pinotGamesSdkMenuPageNew" to "imageParamsForAppIcon",
                "currentGameBillboard" to "imageParamsForAnimatedGameBillboard", "pinotGameDetailPage" to "imageParamsForGamesIcon",
                "pinotGameDetailPage" to "imageParamsForGamesBillboardBackground").map { (operation, name) ->
                val params = sent.getValue(operation).getJSONObject(name)
                "${params.getString("artworkType")} ${params.getJSONObject("dimension").getInt("width")} ${params.optJSONObject("netflixAppPlatform")?.getString("options")}"
            })
    }

    private fun card(section: String, row: Int) = "PinotAppIconEntityTreatment_s:${section}_r:$row"
}
