/*
 * Loads the social bridge page into a background WebView held by a single manager and walks it
 * through NONE, LOADING, READY_FOR_INIT and READY, or ERROR. loadSocialBridge opens an
 * initialization log session and starts the load; the page finishing moves the status to
 * READY_FOR_INIT. Only then does initSocialBridge post the agent state to the page, end the
 * session and mark it READY. A main-frame error fails the session instead, and release destroys
 * the WebView and returns to NONE.
 */
package com.netflix.games.social.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netflix.cl.model.event.session.Session
import com.netflix.games.social.logging.WebViewEventLogger
import com.netflix.games.social.logging.WebViewEvents
import com.netflix.games.social.ui.SocialAgentState
import com.netflix.mediaclient.net.NetworkConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

enum class SocialBridgeStatus { NONE, LOADING, READY_FOR_INIT, READY, ERROR }

/** The social web page kept loaded in the background for the web experience. */
interface SocialWebViewManager {
    fun getBridgeStatus(): Flow<SocialBridgeStatus>

    fun loadSocialBridge()

    suspend fun initSocialBridge(state: SocialAgentState)
}

class SocialWebViewManagerImpl private constructor(private val context: Context) : SocialWebViewManager {
    private val status = MutableStateFlow(SocialBridgeStatus.NONE)
    internal var webView: WebView? = null
        private set
    private val events: WebViewEvents by lazy { WebViewEventLogger() }

    /** The bridge's initialization, from the page's load until the page has its state. */
    private var initialization: Session? = null

    /** Where the bridge receives the page's messages (`nfandroid.postMessage(message)`): each is logged (its event's key is a hidden string). */
    private val receiver = object {
        // Only methods with this annotation can be called from the page's JavaScript.
        @JavascriptInterface
        fun postMessage(message: String) = events.bridgeMessageReceived(message)
    }

    override fun getBridgeStatus(): Flow<SocialBridgeStatus> = status

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadSocialBridge() {
        status.value = SocialBridgeStatus.LOADING
        initialization = events.initialization()
        // An existing WebView is reused, getting the interface and a new client on each call.
        webView = (webView ?: WebView(context)).apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(receiver, "nfandroid")
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    if (status.value == SocialBridgeStatus.LOADING) status.value = SocialBridgeStatus.READY_FOR_INIT
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (!request.isForMainFrame) return
                    status.value = SocialBridgeStatus.ERROR
                    events.errorOccurred(error.errorCode)
                    initialization?.let { events.actionFailed(it, error.errorCode) }
                    initialization = null
                }
            }
            // A missing endpoint property becomes an empty string; path replaces any path of the
            // endpoint with social/bridge, keeping its scheme and host.
            loadUrl(Uri.parse(System.getProperty(NetworkConfig.ENDPOINT_SETTING).orEmpty()).buildUpon().path("social/bridge").build().toString())
        }
    }

    /** Hands the page [state] as its init message (a window message `{"type": "init", "state": …}`), then the bridge is ready. */
    override suspend fun initSocialBridge(state: SocialAgentState) {
        // Calls before the page has finished, after an error or once READY do nothing.
        if (status.value != SocialBridgeStatus.READY_FOR_INIT) return
        WebViewEventLogger.updateAppId(state.appId)
        val message = JSONObject().put("type", "init").put("state", state.toJson())
        // evaluateJavascript must run on the main thread; the JSON object prints as a literal that
        // the page receives as the message's data.
        withContext(Dispatchers.Main) { webView?.evaluateJavascript("window.postMessage($message, '*');", null) }
        events.webBridgeInit(state)
        initialization?.let { events.sessionEnded(it) }
        initialization = null
        status.value = SocialBridgeStatus.READY
    }

    /**
     * The manager itself stays the instance, so a later loadSocialBridge builds a new WebView.
     */
    fun release() {
        webView?.destroy()
        webView = null
        status.value = SocialBridgeStatus.NONE
    }

    companion object {
        private var instance: SocialWebViewManagerImpl? = null

        /**
         * Later calls return the first instance, whatever context they pass.
         */
        fun getInstance(context: Context) = instance ?: SocialWebViewManagerImpl(context).also { instance = it }
    }
}
