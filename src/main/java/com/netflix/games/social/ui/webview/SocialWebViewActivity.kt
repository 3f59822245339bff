/*
 * Shows Netflix social screens (friends list, blocked players, privacy settings, player actions,
 * reports) in a shared web view that it borrows for as long as it is open. The companion builders
 * put the view type, optional player id and background flag into the intent. handleIntent and
 * loadView pass them to SocialWebViewModel, whose view states SocialWebViewStateCollector consumes
 * on the main scope. A logging session starts in onCreate and is closed once, either by
 * completePendingSession or by finish. onDestroy hands the view's context back to the application
 * and detaches it, so the next activity can reuse it.
 */
package com.netflix.games.social.ui.webview

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.core.util.TypedValueCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.Session
import com.netflix.games.social.logging.SocialSessionLogger
import com.netflix.games.social.logging.SocialSessionLoggerImpl
import com.netflix.games.social.logging.SocialSessionLoggerImpl.MetricDiffType
import com.netflix.games.social.ui.viewmodel.SocialWebViewModel
import com.netflix.games.social.ui.viewmodel.SocialWebViewModelFactory
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LoggingInstance
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.NetflixActivity
import com.netflix.mediaclient.ui.NetflixActivityResult
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.NetflixActivityStateManager
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.ui.setSDKBackground
import com.netflix.mediaclient.ui.web_view.SocialWebChromeClient
import com.netflix.mediaclient.util.WebViewSetup
import com.netflix.mediaclient.util.text.StringFormatter
import com.netflix.nfgsdk.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Activity that hosts the singleton [SocialWebView].
 */
class SocialWebViewActivity : SdkBaseActivity() {

    override val netflixActivityName: NetflixActivityStateManager.NetflixActivityName =
        NetflixActivityStateManager.NetflixActivityName.SocialWebViewActivity
    override val netflixActivityResult: NetflixActivityResult
        get() = NetflixActivityResult.EndUiFlow
    override val uiScreen: AppView
        get() = AppView.webView

    private lateinit var contentView: ViewGroup
    /**
     * Same object as the SocialWebView added to the container, seen through its bridge interface
     * for state queries and updates.
     */
    internal lateinit var webView: SocialWebViewBridge
        private set
    private lateinit var webViewContainer: FrameLayout
    internal lateinit var loadingView: ProgressBar
        private set
    internal lateinit var viewModel: SocialWebViewModel
        private set

    /**
     * Main-thread scope for collecting view states; cancelled in onDestroy.
     */
    internal val scope = MainScope()
    internal val bridge: SocialSessionLogger = SocialSessionLoggerImpl()
    /**
     * Read from the intent in onCreate; picks the enter and exit animations, and for true the SDK
     * background.
     */
    private var displayBackground = false
    /**
     * Non-null only between startSession and the first completePendingSession or finish, so each
     * session is closed at most once.
     */
    private var pendingSession: Session? = null

    internal var isValid = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Log.d(logTag, "handleOnBackPressed")
                    // Only a READY bridge handles back as web navigation.
                    if (webView.bridgeState().value == BridgeState.READY) {
                        webView.goBack()
                    } else {
                        // Disabling the callback before redispatching keeps it from catching the
                        // same event again, so the default back handling (normally finishing)
                        // runs; it stays disabled afterwards.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            },
        )
        WebViewSetup.prepare(this)
        setContentView(R.layout.social_webview_container_activity)
        contentView = requireViewById(android.R.id.content)
        webViewContainer = requireViewById(R.id.webview_container)
        loadingView = requireViewById(R.id.loading_view)
        displayBackground = intent.getBooleanExtra("extra_display_background", false)
        if (displayBackground) {
            setSDKBackground(this)
            overridePendingTransition(R.anim.fade_in, 0)
        } else {
            overridePendingTransition(0, 0)
        }
        pendingSession = bridge.startSession()
        val view = SocialWebView.create(this)
        (view.context as MutableContextWrapper).baseContext = this
        webView = view as SocialWebViewBridge
        val factory = SocialWebViewModelFactory(webView)
        // Scoped to this activity; if a view model already exists for it, that one is returned and
        // the factory is not used.
        viewModel = ViewModelProvider(this, factory)[SocialWebViewModel::class.java]
        val socialWebView = webView as SocialWebView
        // A view that still has a parent cannot be added to another one, and the shared view may
        // still sit in an earlier activity's container.
        socialWebView.parent?.let {
            (it as? ViewGroup)?.let { parent ->
                parent.removeView(socialWebView)
                Log.d(
                    logTag,
                    "Removed singleton webview from previous parent before adding it"
                )
            }
        }
        socialWebView.id = R.id.social_webview
        socialWebView.visibility = View.INVISIBLE
        webViewContainer.addView(socialWebView)
        // Transparent so the background set by setSDKBackground shows through.
        socialWebView.setBackgroundColor(Color.TRANSPARENT)
        val settings: WebSettings = socialWebView.settings
        WebViewSetup.configure(settings)

        ViewCompat.setOnApplyWindowInsetsListener(socialWebView) { _ /* view */, insets ->

            val safeAreaInset = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
                        or WindowInsetsCompat.Type.displayCutout()
                        or WindowInsetsCompat.Type.ime()
            )
            val displayMetrics = socialWebView.context.resources.displayMetrics
            // Insets are converted from pixels to dp by dividing by the screen density, e.g. a 96
            // px status bar at density 3.0 gives 32.0, written into CSS as '32.0px'.
            val top = TypedValueCompat.pxToDp(safeAreaInset.top.toFloat(), displayMetrics)
            val right = TypedValueCompat.pxToDp(safeAreaInset.right.toFloat(), displayMetrics)
            val bottom = TypedValueCompat.pxToDp(safeAreaInset.bottom.toFloat(), displayMetrics)
            val left = TypedValueCompat.pxToDp(safeAreaInset.left.toFloat(), displayMetrics)

            val code = """
            document.documentElement.style.setProperty('--android-safe-area-inset-top', '${top}px');
            document.documentElement.style.setProperty('--android-safe-area-inset-right', '${right}px');
            document.documentElement.style.setProperty('--android-safe-area-inset-bottom', '${bottom}px');
            document.documentElement.style.setProperty('--android-safe-area-inset-left', '${left}px');
            """

            // The page gets the system bar, cutout and keyboard insets only through these CSS
            // variables; the script result is ignored and the insets are returned unchanged.
            socialWebView.evaluateJavascript(code, null)
            insets
        }

        scope.launch {
            // The collector holds this activity and runs until the scope is cancelled.
            viewModel.viewStates.collect(SocialWebViewStateCollector(this@SocialWebViewActivity))
        }
        // With no intent the activity closes with a fade and loads nothing.
        if (intent == null) {
            Log.e("SdkBaseActivity", "Started with no intent! It should no happen!")
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            return
        }
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d("SdkBaseActivity", "Received new intent when UI is visible")
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // A bridge left in ERROR is reset when the screen starts again, without finishing the
        // activity.
        if (webView.bridgeState().value == BridgeState.ERROR) {
            Log.w(logTag, "Bridge is in error state, calling resetWebView")
            applyBridgeState(
                blockBackPress = true,
                shouldFinishActivity = false,
                resetBridge = true,
                reason = MetricDiffType.ON_START_BRIDGE_IN_ERROR_STATE,
            )
        }
        // Runs on every start, so the page always gets the current session id.
        webView.updateGamePlaySessionId(NetflixPlatformProvider.gamePlaySessionId)
    }

    private fun handleIntent(intent: Intent) {
        // A missing extra or one that is not a SocialViewType loads nothing.
        val reason = intent.getSerializableExtra("extra_social_view") ?: return
        when (reason) {
            is SocialViewType -> {
                loadView(reason, intent.getStringExtra("extra_player_id"))
            }
        }
    }

    internal fun showDialog(
        dialogTitle: String,
        dialogBody: String,
        buttonLabel: String,
        onOk: () -> Unit,
        buttonWithCallbackLabel: String? = null,
        onExtraButtonClick: (() -> Unit)? = null,
    ) {
        // Kotlin lambdas are wrapped as the Runnable callbacks the base dialog expects; with no
        // extra-button handler, null is passed.
        displayServiceAgentDialog(
            dialogTitle,
            dialogBody,
            buttonLabel,
            { onOk() },
            buttonWithCallbackLabel,
            onExtraButtonClick?.let { Runnable { it() } },
            false,
        )
    }

    /**
     * Sends the state change to the web view and, by default, closes the activity with a fade;
     * onStart calls it with shouldFinishActivity false so only the reset happens.
     */
    internal fun applyBridgeState(
        blockBackPress: Boolean = true,
        shouldFinishActivity: Boolean = true,
        errorCode: Int? = null,
        resetBridge: Boolean = false,
        reason: MetricDiffType,
    ) {
        webView.updateState(blockBackPress, reason, resetBridge, errorCode)
        if (shouldFinishActivity) {
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    internal fun finishWithFade() {
        // overridePendingTransition is called after finish(), so this fade comes after the
        // transition that finish already chose.
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    internal fun finishNetflixActivities() {
        sendFinishNetflixActivitiesBroadcast()
    }

    internal fun completePendingSession() {
        pendingSession?.let {
            // Clearing the session here means a later finish() does not also call endSession on
            // it.
            bridge.completeSession(it)
            pendingSession = null
        }
    }

    private fun loadView(viewType: SocialViewType, playerId: String?) {
        Log.d(logTag, "loadView $viewType with playerID $playerId")
        (webView as SocialWebView).setWebChromeClient(SocialWebChromeClient())

        (webView as SocialWebView).setOnTouchListener { view, event ->
            if (!view.hasFocus() && (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP)) {
                // An unfocused view asks for focus on press or release, so input goes to the page
                // after a tap.
                view.requestFocus()
            }
            // Don't consume the event
            false
        }

        // Runs for every new intent, so the chrome client and touch listener are replaced each
        // time before the view model switches views.
        viewModel.setView(viewType, playerId)
    }

    override fun onDestroy() {
        // Hands the shared view back to the application context and detaches it, then stops the
        // state collector.
        val view = webView as SocialWebView
        (view.context as MutableContextWrapper).baseContext = applicationContext
        webViewContainer.removeView(view)
        scope.cancel()
        super.onDestroy()
    }

    override fun finish() {
        super.finish()
        pendingSession?.let {
            // Only reached when completePendingSession has not already closed this session.
            bridge.endSession(it)
            pendingSession = null
        }
        // Detaches the view as soon as the activity finishes rather than waiting for onDestroy.
        webViewContainer.removeView(webView as SocialWebView)
        if (displayBackground) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            overridePendingTransition(0, 0)
        }
    }

    internal fun getErrorMessage(messageResId: Int, errorNumber: Int): String {
        return buildString {
            // Result is two lines: the message, then the formatted error code label; for
            // errorNumber 7 the code is "NGP-2-7".
            append(getString(messageResId))
            append("\n")
            append(
                StringFormatter.formatter.format(R.string.label_error_code, this@SocialWebViewActivity, "errorCode" to "NGP-2-$errorNumber"),
            )
        }
    }

    /**
     * Entry points for each social screen; player screens require an id and open in a new task
     * without the background, list screens open with the background and no extra flags.
     */
    companion object : LoggingInstance("nf_SocialWebviewActivity") {
        fun showBlockedPlayers(context: Context) =
            showWebView(context, SocialViewType.BLOCKED_PLAYERS)

        fun showPlayerAction(context: Context, playerId: String) =
            showPlayer(context, SocialViewType.PLAYER_ACTION, playerId)

        fun showReportPlayer(context: Context, playerId: String) =
            showPlayer(context, SocialViewType.REPORT_PLAYER, playerId)

        fun showFriendsList(context: Context) = showWebView(
            context,
            SocialViewType.FRIENDS_LIST,
        )

        fun showPrivacySettings(context: Context) =
            showWebView(context, SocialViewType.PRIVACY_SETTINGS)

        fun showBlockPlayer(context: Context, playerId: String) =
            showPlayer(context, SocialViewType.BLOCK_PLAYER, playerId)

        private fun showPlayer(
            context: Context,
            socialViewType: SocialViewType,
            playerId: String,
        ) {
            val intent = buildIntent(context, socialViewType, playerId, true)
            // Assignment replaces any flags already on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

        private fun showWebView(
            context: Context,
            socialViewType: SocialViewType,
        ) {
            context.startActivity(
                buildIntent(
                    context,
                    socialViewType,
                    displayBackground = true,
                ),
            )
        }

        private fun buildIntent(
            context: Context,
            socialViewType: SocialViewType,
            playerId: String? = null,
            requirePlayerId: Boolean = false,
            displayBackground: Boolean = false,
        ): Intent {
            // Throws IllegalArgumentException only when an id is required and null; showPlayer
            // always passes a non-null id, and showWebView does not require one.
            require(!requirePlayerId || playerId != null) { "Player ID is missing!" }
            return Intent(context, SocialWebViewActivity::class.java).apply {
                putExtra("extra_display_background", displayBackground)
                putExtra("extra_social_view", socialViewType)
                playerId?.let { putExtra("extra_player_id", it) }
                // Every view type gets a session key generated from the same fixed
                // "friendsActivity" name.
                NetflixActivity.addNetflixActivitySessionKey(
                    this,
                    NetflixActivitySessionKeyGenerator.generate("friendsActivity"),
                )
            }
        }
    }
}
