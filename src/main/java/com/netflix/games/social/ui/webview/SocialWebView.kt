/*
 * Hosts the social web pages in one WebView kept in the companion and reused by each host activity
 * of the same application, and publishes the page's progress as a LOADING, READY or ERROR state.
 * Its WebViewClient, updateState, reportError and showResult move that state. reportError stores
 * the error code before switching to ERROR, and SocialWebViewStateCollector reads the code on that
 * switch to pick the dialog's texts, while it shows the spinner, the page or the dialog on the
 * activity.
 */
package com.netflix.games.social.ui.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.netflix.games.social.logging.SocialSessionLoggerImpl.MetricDiffType
import com.netflix.games.social.logging.WebViewEventLogger
import com.netflix.games.social.logging.WebViewEvents
import com.netflix.games.social.ui.logging.LoggingType
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LoggingInstance
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

enum class BridgeState { LOADING, READY, ERROR }

/** The social pages a web view opens, by their path. */
enum class SocialViewType(val path: String) { FRIENDS_LIST("friends"), BLOCKED_PLAYERS("blocked"), PRIVACY_SETTINGS("privacy"), PLAYER_ACTION("player"), BLOCK_PLAYER("block"), REPORT_PLAYER("report") }

/** The page's state as its host activity drives it. */
interface SocialWebViewBridge {
    fun bridgeState(): StateFlow<BridgeState>
    fun goBack()
    fun updateState(blockBackPress: Boolean, reason: MetricDiffType, resetBridge: Boolean, errorCode: Int?)
    fun updateGamePlaySessionId(id: String)
}

/** The social web experience's one WebView, kept from one host activity to the next: it opens a view's page signed in with an auto-login token. */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class SocialWebView private constructor(context: MutableContextWrapper) : WebView(context), SocialWebViewBridge {
    /**
     * Starts in LOADING; StateFlow skips a value equal to the current one, so a second ERROR in a
     * row does not re-run the collector.
     */
    private val state = MutableStateFlow(BridgeState.LOADING)
    var urlPath = ""
    /**
     * As a SupervisorJob, a failing child does not cancel its siblings or this job.
     */
    val scopeContext = SupervisorJob()
    var gamePlaySessionId: String? = null
        private set
    var errorCode: Int? = null
        private set
    var blockBackPress = false
        private set
    private val events: WebViewEvents by lazy { WebViewEventLogger() }

    init {
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The blank page loaded by a reset does not count as ready, and only LOADING moves
                // to READY, so an error already shown stays.
                if (state.value == BridgeState.LOADING && url != BLANK) state.value = BridgeState.READY
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only main-frame failures count; a failed image or script leaves the state alone.
                if (request.isForMainFrame) reportError(error.errorCode, LoggingType.NETWORK)
            }
        }
    }

    override fun bridgeState(): StateFlow<BridgeState> = state.asStateFlow()

    override fun goBack() = super.goBack()

    /**
     * blockBackPress is always stored; a reset clears the old error, returns to LOADING and loads
     * the blank page, and a given errorCode is reported after that, so a reset with code 5 ends in
     * ERROR with code 5.
     */
    override fun updateState(blockBackPress: Boolean, reason: MetricDiffType, resetBridge: Boolean, errorCode: Int?) {
        Log.d(logTag, "updateState $reason reset=$resetBridge error=$errorCode")
        this.blockBackPress = blockBackPress
        if (resetBridge) {
            events.initializationRestart(reason)
            this.errorCode = null
            state.value = BridgeState.LOADING
            loadUrl(BLANK)
        }
        errorCode?.let { reportError(it) }
    }

    override fun updateGamePlaySessionId(id: String) {
        gamePlaySessionId = id
    }

    fun reportError(code: Int, type: LoggingType? = null) {
        Log.e(logTag, "social page error $code ${type ?: ""}")
        events.errorOccurred(code, type?.name)
        errorCode = code
        state.value = BridgeState.ERROR
    }

    /**
     * showErrors is only written to the log; the state goes to LOADING before the load so
     * onPageFinished can move it to READY.
     */
    fun showResult(url: String, showErrors: Boolean) {
        Log.d(logTag, "showResult showErrors=$showErrors")
        state.value = BridgeState.LOADING
        loadUrl(url)
    }

    companion object : LoggingInstance("nf_SocialWebView") {
        private const val BLANK = "about:blank"
        /**
         * Holds the WebView across host activities on an application context; create reuses it
         * only when its application context is the activity's, else builds a new one with
         * JavaScript on and stores it.
         */
        private var instance: SocialWebView? = null

        /** The one web view, made anew for a new application. */
        fun create(activity: Activity): SocialWebView = instance?.takeIf { (it.context as MutableContextWrapper).baseContext.applicationContext === activity.applicationContext }
            ?: SocialWebView(MutableContextWrapper(activity.applicationContext)).apply { settings.javaScriptEnabled = true }.also { instance = it }

        /**
         * Each open function starts SocialWebViewActivity on the matching page.
         */
        fun openFriends(context: Context) = SocialWebViewActivity.showFriendsList(context)
        fun openSocialPlayer(context: Context, playerId: String) = SocialWebViewActivity.showPlayerAction(context, playerId)
        fun openBlockConfirmation(context: Context, playerId: String) = SocialWebViewActivity.showBlockPlayer(context, playerId)
        fun openReportConfirmation(context: Context, playerId: String) = SocialWebViewActivity.showReportPlayer(context, playerId)
        fun openBlockedPlayers(context: Context) = SocialWebViewActivity.showBlockedPlayers(context)
        fun openPrivacySettings(context: Context) = SocialWebViewActivity.showPrivacySettings(context)
    }
}

/** Shows the page's state on its host: the spinner while it loads, the page once ready, an error dialog that closes it. */
class SocialWebViewStateCollector(private val activity: SocialWebViewActivity) : kotlinx.coroutines.flow.FlowCollector<BridgeState> {
    override suspend fun emit(value: BridgeState) {
        // The spinner shows only in LOADING; the page is visible only in READY and otherwise
        // INVISIBLE, keeping its place in the layout.
        activity.loadingView.visibility = if (value == BridgeState.LOADING) android.view.View.VISIBLE else android.view.View.GONE
        (activity.webView as WebView).visibility = if (value == BridgeState.READY) android.view.View.VISIBLE else android.view.View.INVISIBLE
        if (value != BridgeState.ERROR) return
        val code = (activity.webView as SocialWebView).errorCode ?: 0
        // Code 8006 selects the no-network title and message; any other, including 0 when no code
        // is stored, selects the unknown-failure ones, with the code passed to the message.
        val offline = code == 8006
        // Pressing OK finishes the activity with a fade.
        activity.showDialog(
            activity.getString(if (offline) com.netflix.nfgsdk.R.string.error_no_network_title else com.netflix.nfgsdk.R.string.error_login_failure_unknown_title),
            activity.getErrorMessage(if (offline) com.netflix.nfgsdk.R.string.error_no_network_message else com.netflix.nfgsdk.R.string.error_login_failure_unknown_message, code),
            activity.getString(com.netflix.nfgsdk.R.string.label_ok),
            { activity.finishWithFade() },
        )
    }
}
