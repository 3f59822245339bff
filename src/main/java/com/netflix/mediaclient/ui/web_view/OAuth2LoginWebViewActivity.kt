/*
 * Hosts a sign-in page in a WebView and turns its outcome into an activity result for the caller.
 * A caller goes through startActivityForResult, which packs the page URL and an optional esn into
 * an intent. onCreate clears cookies, wires up the WebView and passes that intent to handleIntent,
 * which loads the URL with extra query parameters and remembers its redirect_uri and state.
 * OAuth2WebViewClient then watches navigation: a done redirect returns the code and state with
 * RESULT_OK, a link redirect opens another app, and main-frame load, HTTP or SSL errors log an
 * event and finish with an error result code. resultToStatusCode maps those result codes back to
 * StatusCode values.
 */
package com.netflix.mediaclient.ui.web_view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback

import com.netflix.cl.model.AppView
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.games.cl.ClLogger
import com.netflix.games.cl.DefaultClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.ActivityUtils
import com.netflix.mediaclient.util.applyWindowInsets
import com.netflix.nfgsdk.databinding.LoginWebviewBinding
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

/**
 * Activity class that displays a webview for user authentication flow.
 */
class OAuth2LoginWebViewActivity(
    private val clLogger: ClLogger = DefaultClLogger(),
) : SdkBaseActivity() {
    /**
     * Assigned in onCreate before anything else reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: LoginWebviewBinding
    /**
     * Mirrors which child the view flipper shows; it starts false, so the first onPageFinished
     * flips to the WebView.
     */
    private var webViewVisible: Boolean = false
    /**
     * State read from the loaded URL; proceedWithCodeAndState returns it when the done redirect
     * carries no state of its own.
     */
    private var loadUrlState: String? = null

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
        get() = NetflixActivityStateManager.NetflixActivityName.LoginWebViewActivity

    /**
     * Stays EndWithMissingResult on every exit except proceedWithCodeAndState, which sets
     * EndUiFlow.
     */
    private var activityResult: NetflixActivityResult =
        NetflixActivityResult.EndWithMissingResult

    override val netflixActivityResult: NetflixActivityResult
        get() = activityResult

    override val uiScreen: AppView
        get() = AppView.loginWebView

    /**
     * Prefix that marks a redirect meant for this activity; the redirect_uri query parameter of
     * the loaded URL replaces it when present.
     */
    private var redirectUri :String = NETFLIX_REDIRECT_URI

    private fun loadAuthUrl(url: String?, esn: String?) {
        // Drops back and forward entries from any earlier load, which onNewIntent can trigger.
        binding.webView.clearHistory()
        try {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("inapp", "true")
            builder.appendQueryParameter("sw_version", "7.120.0")
            esn?.run { builder.appendQueryParameter(PARAM_ESN, esn) }
            val uri = builder.build()
            val uriInParam = uri.getQueryParameter(PARAM_REDIRECT_URI)
            // Only a present parameter replaces redirectUri, so an earlier value, or the default,
            // carries over to later intents.
            uriInParam?.run { redirectUri = uriInParam }
            val stateInParam = uri.getQueryParameter(PARAM_STATE)
            stateInParam?.apply { loadUrlState = stateInParam }
            Log.debug(TAG, "redirectUri is: $redirectUri")
            Log.debug(TAG, "loadUrlState is: $loadUrlState")
            Log.debug(TAG, "Loading URL: $uri")
            binding.webView.loadUrl(uri.toString())
        } catch (ex: Throwable) {
            val desc = "Error parsing URL: $url"
            Log.error(TAG, ex, desc)
            val code = StatusCode.OAUTH2_WEBVIEW_LOAD_ERROR
            endRenderNavigationLevelSession(RenderCompletionReason.Failed)
            reportError(code, desc)
            setResult(resultCodeFor(code))
            finish()
        }
    }

    /**
     * Reports a sign-in failure with the given status code and description.
     */
    private fun reportError(
        code: StatusCode,
        desc: String
    ) {
        // The game-play session id is sent as flwssn=<id> so the failure can be tied to its
        // session.
        val flSsn = NetflixPlatformProvider.gamePlaySessionId
        clLogger.logEvent(
            SignedInFailedWithErrors(
                ErrorDetails(
                    code.name,
                    code.value.toString(),
                    true,
                    "flwssn=$flSsn",
                    arrayOf(desc),
                ),
                AuthType.oAuth2,
            )
        )
        Log.error(TAG, "Error ${code.name}: $desc")
    }

    /**
     * Main-frame failures finish the activity with an error result; redirect URLs and off-domain
     * links are intercepted before the WebView loads them.
     */
    private inner class OAuth2WebViewClient : WebViewClient() {
        /**
         * Checked at the moment of the error: offline gives NO_CONNECTIVITY so the caller can tell
         * it apart from a page failure, otherwise OAUTH2_WEBVIEW_LOAD_ERROR.
         */
        private fun errorStatusCode(): StatusCode =
            if (ConnectivityUtils.isConnected(this@OAuth2LoginWebViewActivity)) StatusCode.OAUTH2_WEBVIEW_LOAD_ERROR else StatusCode.NO_CONNECTIVITY

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The base WebViewClient cancels the request, so the page never loads past a
            // certificate error; the activity then finishes with an error result.
            super.onReceivedSslError(view, handler, error)
            val desc = "onReceivedSslError code=$error"
            val code = errorStatusCode()
            endRenderNavigationLevelSession(RenderCompletionReason.Failed)
            reportError(code, desc)
            setResult(resultCodeFor(code))
            finish()
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            val url = request.url
            val code = error.errorCode
            val description = error.description
            val desc = "onReceivedError request=$url ERR=($code) $description"
            val errorStatusCode = errorStatusCode()
            // Only a main-frame failure ends the flow; a failed subresource is logged as an
            // ErrorOccurred event and the page keeps loading.
            if (request.isForMainFrame) {
                endRenderNavigationLevelSession(RenderCompletionReason.Failed)
                reportError(errorStatusCode, desc)
                setResult(resultCodeFor(errorStatusCode))
                finish()
            } else {
                val flSsn = NetflixPlatformProvider.gamePlaySessionId
                clLogger.logEvent(
                    ErrorOccurred(
                        null,
                        ErrorType.auth,
                        null,
                        ErrorDetails(
                            errorStatusCode.name,
                            errorStatusCode.value.toString(),
                            false,
                            "flwssn=$flSsn",
                            arrayOf(desc),
                        ),
                        NetflixPlatformProvider.gamePlaySessionId,
                        NetflixPlatformProvider.gameSdkType,
                        null,
                    )
                )
                Log.error(TAG, "Error ${errorStatusCode.name}: $desc")
            }
        }

        override fun onReceivedHttpError(
            view: WebView,
            request: WebResourceRequest,
            errorResponse: WebResourceResponse
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            // HTTP errors on subresources are ignored entirely, unlike onReceivedError, which
            // still logs them.
            if (!request.isForMainFrame) return
            val desc = "onReceivedHttpError code=${errorResponse.statusCode}"
            val code = errorStatusCode()
            endRenderNavigationLevelSession(RenderCompletionReason.Failed)
            reportError(code, desc)
            setResult(resultCodeFor(code))
            finish()
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            var overriden = false
            if (view != null) {
                val url = request?.url
                url?.let {
                    // A plain string prefix test on the whole URL, so the scheme and host must
                    // match redirectUri exactly.
                    if (url.toString().startsWith(redirectUri)) {
                        val scenario = url.pathSegments[0]
                        overriden = when (scenario) {
                            RESULT_HANDLER_LINK.toString() -> {
                                val urlParam = url.getQueryParameter(PARAM_URL)
                                try {
                                    // Any exception from parsing or starting the target makes the
                                    // result false, and the WebView then loads the redirect URL
                                    // itself. A URL that no app resolves is dropped but still
                                    // counts as handled.
                                    trySwitchApp(Uri.parse(urlParam))
                                    true
                                } catch (_: Throwable) {
                                    Log.error(TAG, "Invalid URL $urlParam")
                                    false
                                }
                            }
                            RESULT_HANDLER_DONE.toString() -> {
                                val code = url.getQueryParameter(PARAM_AUTHORIZATION_CODE)
                                val state = url.getQueryParameter(PARAM_STATE)
                                // The code may be null; it goes into the result unchanged.
                                proceedWithCodeAndState(code, state)
                                true
                            }
                            else -> false
                        }
                    } else if(!it.isDomain("netflix.com")) {
                        trySwitchApp(it)
                        overriden = true
                    }
                }
            }
            Log.debug(TAG, "shouldOverrideUrlLoading: ${request?.url} $overriden")
            return overriden
        }

        /**
         * Runs for every finished page; the flipper flips only the first time, while the render
         * session is ended as Success on each call.
         */
        override fun onPageFinished(view: WebView, url: String) {
            setWebViewVisibility(true)
            Log.debug(TAG, "onPageFinished flowSsn=${NetflixPlatformProvider.gamePlaySessionId}")
            endRenderNavigationLevelSession(RenderCompletionReason.Success)
        }
    }

    /**
     * Inverse of resultToStatusCode for these three codes; any other StatusCode becomes the
     * load-error result.
     */
    private fun resultCodeFor(code: StatusCode) =
        when (code) {
            StatusCode.NO_CONNECTIVITY -> RESULT_OAUTH2_WEBVIEW_NO_CONNECTIVITY
            StatusCode.OK -> Activity.RESULT_OK
            else -> RESULT_OAUTH2_WEBVIEW_LOAD_ERROR
        }

    private fun onCancelClicked(view: View) {
        endRenderNavigationLevelSession(RenderCompletionReason.Canceled)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * A missing url extra ends the activity at once with a load error; the esn extra may be
     * absent.
     */
    private fun handleIntent(intent: Intent) {
        intent.getStringExtra(PARAM_URL)?.let {
            loadAuthUrl(it, intent.getStringExtra(PARAM_ESN))
        } ?: run {
            val code = StatusCode.OAUTH2_WEBVIEW_LOAD_ERROR
            endRenderNavigationLevelSession(RenderCompletionReason.Failed)
            reportError(code, "Missing URL parameter")
            setResult(resultCodeFor(code))
            finish()
        }
    }

    /**
     * Callback for removeAllCookies; it only prints the outcome.
     */
    private fun onCookiesRemoved(isSuccess: Boolean){
        if(isSuccess){
            println("Cookies cleared successfully")
        } else {
            println("Failed to clear cookies")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clears cookies before any page loads so sign-in does not reuse an earlier session.
        // removeAllCookies reports later through onCookiesRemoved, and flush writes the cookie
        // store to persistent storage.
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(::onCookiesRemoved)
        cookieManager.flush()

        ActivityUtils.prepareActivity(this)
        binding = LoginWebviewBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        applyWindowInsets(binding.webView, true, true, true, true)
        // Set before handleIntent loads the URL so the very first navigation is already
        // intercepted.
        binding.webView.webViewClient = OAuth2WebViewClient()
        binding.cancelButton.setOnClickListener { v: View -> onCancelClicked(v) }

        val webSettings: WebSettings = binding.webView.getSettings()
        webSettings.javaScriptEnabled = true
        handleIntent(intent)


        // The callback is always enabled, so back never closes the activity. It only steps back in
        // WebView history and does nothing on the first page, which leaves the cancel button as
        // the way out.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if(binding.webView.canGoBackOrForward(-1)){
                    binding.webView.goBack()
                }
            }
        })

    }

    /**
     * A new intent while this activity is shown reloads with its url; redirectUri and loadUrlState
     * keep their earlier values unless the new URL supplies them.
     */
    override fun onNewIntent(intent: Intent) {
        Log.warn(TAG, "Received new intent when UI is visible")
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Reached from shouldOverrideUrlLoading on the done redirect; it finishes with RESULT_OK and
     * marks the UI flow as ended.
     */
    fun proceedWithCodeAndState(authCode: String?, state: String?) {
        // Falls back to the state that was passed in the loaded URL.
        val stateOrLastState = if(state == null) loadUrlState else state
        // Example: a redirect without a state for a page loaded with state=s1 returns s1 as the
        // state.
        val data = Intent().putExtra(PARAM_AUTHORIZATION_CODE, authCode).putExtra(PARAM_STATE, stateOrLastState)
        setResult(Activity.RESULT_OK, data)
        activityResult = NetflixActivityResult.EndUiFlow
        finish()
    }

    /**
     * Starts ACTION_VIEW only when some activity resolves it; otherwise nothing happens and no
     * error is reported.
     */
    private fun trySwitchApp(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Flips only when the requested state differs, so repeated calls with the same value do
     * nothing. showNext alternates the children, so webViewVisible must keep matching the child
     * actually shown.
     */
    fun setWebViewVisibility(visibility: Boolean) {
        if (visibility != webViewVisible) {
            Log.debug(TAG, "WebView visibility:$webViewVisible")
            binding.viewFlipper.showNext()
            webViewVisible = !webViewVisible
        }
    }

    companion object {
        const val PARAM_REDIRECT_URI ="redirect_uri"
        /**
         * Default redirect prefix, used until a loaded URL supplies redirect_uri.
         */
        const val NETFLIX_REDIRECT_URI ="netflix://ngpOAuth2Login"

        const val PARAM_STATE = "state"

        const val PARAM_URL = "url"
        const val PARAM_ESN = "esn"
        const val PARAM_AUTHORIZATION_CODE = "code"

        private const val RESULT_HANDLER_LINK = "link"
        private const val RESULT_HANDLER_DONE = "done"
        /**
         * Passed to startActivityForResult; callers match on it in onActivityResult.
         */
        const val REQUEST_CODE = 9999
        private const val TAG = "nf_OAuth2WebView"
        /**
         * Custom result codes kept apart from RESULT_OK (-1) and RESULT_CANCELED (0).
         */
        const val RESULT_OAUTH2_WEBVIEW_LOAD_ERROR = 2
        const val RESULT_OAUTH2_WEBVIEW_NO_CONNECTIVITY = 3

        private fun buildIntent(context: Context, url: String, esn: String?): Intent {
            val intent = Intent(context, OAuth2LoginWebViewActivity::class.java)
            intent.putExtra(PARAM_URL, url)
            esn?.run { intent.putExtra(PARAM_ESN, esn) }
            return intent
        }

        /**
         * Unknown codes map to OAUTH2_WEBVIEW_HANDOFF_ERROR; that includes RESULT_CANCELED from
         * the cancel button.
         */
        fun resultToStatusCode(resultCode: Int): StatusCode {
            return when (resultCode) {
                Activity.RESULT_OK -> StatusCode.OK
                RESULT_OAUTH2_WEBVIEW_LOAD_ERROR -> StatusCode.OAUTH2_WEBVIEW_LOAD_ERROR
                RESULT_OAUTH2_WEBVIEW_NO_CONNECTIVITY -> StatusCode.NO_CONNECTIVITY
                else -> StatusCode.OAUTH2_WEBVIEW_HANDOFF_ERROR
            }
        }

        /**
         * Attaches the session key to the intent and starts the activity under REQUEST_CODE; the
         * esn extra is left out when esn is null.
         */
        fun startActivityForResult(activity: Activity,
                                   url: String,
                                   esn: String?,
                                   netflixActivitySessionKey: String) {
            val intent = buildIntent(activity, url, esn)
            NetflixActivity.addNetflixActivitySessionKey(intent, netflixActivitySessionKey)
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}

/** True when this URL's host is [domain] or one of its subdomains. */
internal fun Uri.isDomain(domain: String): Boolean = host?.let { it == domain || it.endsWith(".$domain") } ?: false
