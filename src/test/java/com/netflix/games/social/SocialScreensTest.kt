/*
 * Opens each social screen and performs its main action through Compose test tags, then checks the
 * result in the server's JSON store or in the UI. The web view tests read a WebView through its
 * Robolectric shadow, for the URL it last loaded and the JavaScript it last evaluated. They read
 * analytics events from Logger.loggedEvents. Every test starts with a fresh server, points the
 * endpoint at it, starts the app and signs the member in.
 */
package com.netflix.games.social

import android.net.ConnectivityManager
import android.webkit.WebView
import com.netflix.cl.Logger
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.fenvovex.wwe2k.GameActivity
import com.netflix.games.social.ui.SocialUiExperience
import com.netflix.games.social.ui.webview.SocialWebViewActivity
import com.netflix.games.social.ui.webview.SocialWebViewManagerImpl
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import org.json.JSONObject
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.nfgsdk.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The social screens the menu opens, each doing its main action through the stand-in server. */
@RunWith(EngineRunner::class)
class SocialScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter that is read again on each access, so waits see the server's current "social"
     * object. It can only be used after start() has set server.
     */
    private val social get() = server.store().getJSONObject("social")

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    private fun click(tag: String) {
        // Waits for the tag so the click does not race the screen's loading, and names the missing
        // tag if the wait fails.
        assertTrue(tag, EngineRunner.idleUntil { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithTag(tag).performClick()
    }

    @Test
    fun searchingAHandleFindsThePlayerAndSendsHimAFriendRequestThatCancellingWithdraws() {
        FindFriendsActivity.start(app, true)
        ScreenShot.showStarted()
        compose.onNodeWithTag("search").performTextInput("fay")
        click("Search")
        // Result buttons carry the player id in their tag, so the click targets fay's row.
        click("Add friend:pl-fay")
        // Invitations are kept under the invitee. optJSONArray and orEmpty keep the check false
        // until fay's list exists.
        assertTrue(EngineRunner.idleUntil { social.getJSONObject("invitations").optJSONArray("pl-fay")?.toString().orEmpty().contains("ucid-owner") })
        // Add friend disappears once the request is sent, and a Cancel button for fay is clicked
        // next.
        assertTrue(EngineRunner.idleUntil { compose.onAllNodesWithTag("Add friend:pl-fay").fetchSemanticsNodes().isEmpty() })
        click("Cancel:pl-fay")
        assertTrue(EngineRunner.idleUntil { !social.getJSONObject("invitations").getJSONArray("pl-fay").toString().contains("ucid-owner") })
        // Withdrawing the request brings the Add friend button back.
        assertTrue(EngineRunner.idleUntil { compose.onAllNodesWithTag("Add friend:pl-fay").fetchSemanticsNodes().isNotEmpty() })
    }

    @Test
    fun unblockingAPlayerTakesHimOffTheServersBlockList() {
        BlockedPlayersActivity.start(app, true)
        ScreenShot.showStarted()
        click("Unblock:pl-eve")
        // Checked as text: eve's id must no longer appear anywhere in the member's block list.
        assertTrue(EngineRunner.idleUntil { !social.getJSONObject("blocks").getJSONArray("ucid-owner").toString().contains("pl-eve") })
    }

    @Test
    fun choosingOnlyYouSavesTheVisibilityAtTheServer() {
        OnlineVisibilityActivity.start(app, true)
        ScreenShot.showStarted()
        click("Test Tag OnlyYou")
        assertTrue(EngineRunner.idleUntil { social.optJSONObject("privacy")?.optString("ucid-owner") == "YOU" })
    }

    @Test
    fun theSocialWebViewOpensItsPageWithAnAutoLoginTokenTheServerIssued() {
        // The web view screen is started from a GameActivity built by Robolectric.
        SocialWebViewActivity.showFriendsList(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        val page = ScreenShot.showStarted().get().findViewById<WebView>(R.id.social_webview)
        // Returns the value of the autoLoginToken parameter in the last loaded URL, or an empty
        // string: for "/social/friends?autoLoginToken=abc&x=1" it gives "abc".
        val token = { shadowOf(page).lastLoadedUrl.orEmpty().substringAfter("autoLoginToken=", "").substringBefore('&') }
        assertTrue(EngineRunner.idleUntil { token().isNotEmpty() })
        assertTrue(shadowOf(page).lastLoadedUrl.contains("/social/friends?"))
        // The token must be a key in the server's own autoLoginTokens.
        assertTrue(server.store().getJSONObject("autoLoginTokens").has(token()))
    }

    @Test
    fun offlineTheSocialWebViewLogsItsErrorAndItsRestartWithinItsPresentation() {
        // Clearing the active network puts the device offline before the screen opens.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        SocialWebViewActivity.showFriendsList(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        val screen = ScreenShot.showStarted()
        // Events are JSON strings; an event matches when its type array holds "game.webview."
        // followed by the given name.
        fun logged(type: String) = Logger.loggedEvents.map(::JSONObject).filter { it.getJSONArray("type").toString().contains("\"game.webview.$type\"") }
        assertTrue(EngineRunner.idleUntil { logged("ErrorOccurred").any { it.getJSONObject("errorDetails").getString("code") == "8006" } })
        // Started again in that state, the page is reloaded: the restart and its reason are logged.
        screen.pause().stop().restart().start()
        assertEquals("ON_START_BRIDGE_IN_ERROR_STATE", logged("InitializationRestart").last().getJSONObject("trackingInfo").getString("restartReasonName"))
        screen.pause().stop().destroy()
        assertEquals("1.9.1", logged("WebViewPresentation").last().getString("sdkVersion"))
    }

    @Test
    fun theSocialBridgeHandsItsPageTheMembersStateOnceThePageHasLoaded() {
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        // Switching to the WEBVIEW experience makes the manager create its WebView and load the
        // bridge page, which the next line waits for.
        platform.getAgent(GameFeaturesAgent::class.java)!!.socialAgent.setSocialUiExperience(SocialUiExperience.WEBVIEW)
        val manager = SocialWebViewManagerImpl.getInstance(app)
        assertTrue(EngineRunner.idleUntil { manager.webView?.let { shadowOf(it).lastLoadedUrl }.orEmpty().endsWith("/social/bridge") })
        val page = manager.webView!!
        // Robolectric's WebView loads nothing, so the test tells the client itself that the page
        // has finished, which lets the bridge send its init message.
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertTrue(EngineRunner.idleUntil { shadowOf(page).lastEvaluatedJavascript.orEmpty().startsWith("window.postMessage({\"type\":\"init\"") })
        // The text between the first "(" and the last ", " is postMessage's first argument, the
        // message object; its "state" is checked.
        val state = JSONObject(shadowOf(page).lastEvaluatedJavascript.substringAfter("(").substringBeforeLast(", ")).getJSONObject("state")
        assertEquals(platform.getAgent(SdkConfigAgent::class.java)!!.getCurrentPlatformGame()!!.gameId.toLong(), state.getLong("appId"))
        // The features list is compared as exact JSON, so order counts.
        assertEquals("[\"blocking\",\"friends\",\"reporting\",\"settings\"]", state.getJSONArray("features").toString())
    }
}
