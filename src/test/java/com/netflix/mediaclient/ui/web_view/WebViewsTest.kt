/*
 * Runs each web-view activity over a live game activity and checks it from launch to finish. Both
 * tests read back the activity that was just started, compare the URL its WebView loaded with the
 * expected one, and then act as the page would to end the flow. The account test needs a signed-in
 * user and a token first. The OAuth2 test reads the result code and extras of the finishing
 * activity.
 */
package com.netflix.mediaclient.ui.web_view

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityResultHolder
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.api.auth.AutoLoginTokenRequest
import com.netflix.nfgsdk.internal.graphql.data.type.SocialActionKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer
import java.net.URL

/** The account page and the OAuth2 sign-in page, opened over the game as their callers open them. */
@RunWith(EngineRunner::class)
class WebViewsTest {
    private lateinit var server: StandInServer
    private lateinit var game: Activity

    @Before
    fun start() {
        server = StandInServer.start()
        // The endpoint setting is written before the app starts, so the endpoint that the network
        // configuration reports later points at this server.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theAccountPageOpensSignedInAndItsExitEndsTheFlow() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        val token = EngineRunner.await { AutoLoginTokenRequest(agent, SocialActionKt.ACCOUNT_LITE_SESSION_TRANSFER).execute() }.token!!
        val url = NetworkConfig().graphQLEndpoint().removeSuffix("/graphql") + "/web/account?nftoken=$token"
        assertTrue(URL(url).readText().contains("Signed in as Ann"))
        var result: NetflixActivityResult? = null
        // The launch runs inside a Main coroutine because waiting for the activity result suspends
        // until the activity reports one, and result is assigned on that thread.
        CoroutineScope(Dispatchers.Main).launch {
            result = NetflixActivityResultHolder.waitForNetflixActivityResult("account") { AccountWebViewActivity.startActivity(activity = game, url = url, netflixActivitySessionKey = it) }
        }
        val screen = ScreenShot.showStarted()
        // The account activity's content view holds the WebView itself as its first child, so the
        // cast only holds while that layout is kept.
        val page = screen.get().requireViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        (shadowOf(page).getJavascriptInterface("nfandroid") as AccountWebViewActivity.ResponseToastJSBridge).exit()
        assertTrue(screen.get().isFinishing)
        screen.pause().stop().destroy()
        // The result is only awaited after the activity has been through pause, stop and destroy,
        // and idleUntil's boolean fails the test if EndUiFlow never arrives.
        assertTrue(EngineRunner.idleUntil { result == NetflixActivityResult.EndUiFlow })
    }

    @Test
    fun theOAuth2PageHandsBackTheCodeAndStateOfItsRedirect() {
        val url = "https://login.invalid/authorize?state=s1"
        OAuth2LoginWebViewActivity.startActivityForResult(game, url, "esn-1", "oauth2")
        val screen = ScreenShot.showStarted().get() as OAuth2LoginWebViewActivity
        val page = screen.requireViewById<WebView>(R.id.login_webview)
        // The launch adds inapp, sw_version and the esn argument ("esn-1") to the given URL, after
        // its existing state query.
        assertEquals("$url&inapp=true&sw_version=7.120.0&esn=esn-1", shadowOf(page).lastLoadedUrl)
        val redirect = EngineRunner.navigation("netflix://ngpOAuth2Login/done?code=c42&state=s1")
        // A true return means the client handled the redirect itself, and the activity then
        // finishes with the code and state taken from the redirect's query.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, redirect))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(listOf("c42", "s1"), shadowOf(screen).resultIntent.let { listOf(it.getStringExtra("code"), it.getStringExtra("state")) })
    }
}
