package com.netflix.games.social.ui.webview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netflix.games.social.ui.SocialAgentState
import com.netflix.mediaclient.net.NetworkConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

enum class SocialBridgeStatus { NONE, LOADING, READY_FOR_INIT, READY, ERROR }

/** The social web page kept loaded in the background for the web experience. */
interface SocialWebViewManager {
    fun getBridgeStatus(): Flow<SocialBridgeStatus>

    fun loadSocialBridge()

    suspend fun initSocialBridge(state: SocialAgentState)
}

class SocialWebViewManagerImpl private constructor(private val context: Context) : SocialWebViewManager {
    private val status = MutableStateFlow(SocialBridgeStatus.NONE)
    private var webView: WebView? = null

    override fun getBridgeStatus(): Flow<SocialBridgeStatus> = status

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadSocialBridge() {
        status.value = SocialBridgeStatus.LOADING
        webView = (webView ?: WebView(context)).apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    if (status.value == SocialBridgeStatus.LOADING) status.value = SocialBridgeStatus.READY_FOR_INIT
                }

                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    if (request.isForMainFrame) status.value = SocialBridgeStatus.ERROR
                }
            }
            loadUrl(Uri.parse(System.getProperty(NetworkConfig.ENDPOINT_SETTING).orEmpty()).buildUpon().path("social/bridge").build().toString())
        }
    }

    override suspend fun initSocialBridge(state: SocialAgentState) {
        if (status.value == SocialBridgeStatus.READY_FOR_INIT) status.value = SocialBridgeStatus.READY
    }

    fun release() {
        webView?.destroy()
        webView = null
        status.value = SocialBridgeStatus.NONE
    }

    companion object {
        private var instance: SocialWebViewManagerImpl? = null

        fun getInstance(context: Context) = instance ?: SocialWebViewManagerImpl(context).also { instance = it }
    }
}
