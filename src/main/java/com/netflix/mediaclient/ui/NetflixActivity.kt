package com.netflix.mediaclient.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.play.core.splitcompat.SplitCompat
import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.metrics.ActivityMetrics
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.error.AlertDialogDescriptor
import com.netflix.mediaclient.service.user.UserLocaleStore
import com.netflix.mediaclient.ui.widget.AlertDialogFactory
import com.netflix.mediaclient.ui.widget.UpdateDialog
import com.netflix.mediaclient.util.LauncherIntents
import com.netflix.mediaclient.util.WindowUtils
import com.netflix.mediaclient.util.l10n.LocaleUtils
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationLevelTracker
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason
import com.netflix.nfgsdk.internal.qoe.impl.navigation.NavigationSession
import java.util.Locale

/**
 * Superclass for Activities in Netflix UI.
 *
 * It defines how to construct and pass [NetflixActivityResult] to its parent when finished.
 */
abstract class NetflixActivity : AppCompatActivity(), ActivityMetrics, NavigationLevelTracker {

    /**
     * Created on first use, so the same receiver instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val finishReceiver by lazy {
        FinishNetflixActivitiesReceiver(this)
    }

    abstract val uiScreen: AppView
    open val origination: AppView?
        get() = null
    open fun trackingInfo(): TrackingInfo? = null

    abstract val netflixActivityName: NetflixActivityStateManager.NetflixActivityName
    /**
     * Holds every session key this instance was started or re-delivered with. A Set, so a key
     * delivered twice is reported only once.
     */
    private val sessionKeys = mutableSetOf<String>()
    abstract val netflixActivityResult: NetflixActivityResult?

    private var mainHandler: Handler? = null

    /**
     * Every override configuration passes through here, including the one built in
     * attachBaseContext, so the user locale is applied whoever calls this.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        val userLocale = resolveLocale(baseContext)
        val newConfiguration = LocaleUtils.updateConfiguration(overrideConfiguration, userLocale)
        Log.i(TAG, "Applying updated config:$newConfiguration")
        super.applyOverrideConfiguration(newConfiguration)
    }

    /**
     * The locale override is applied right after attaching. Android throws if
     * applyOverrideConfiguration is called after resources have been accessed.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val userLocale = resolveLocale(base)
        val newConfiguration = LocaleUtils.updateConfiguration(Configuration(), userLocale)
        applyOverrideConfiguration(newConfiguration)
        try {
            // Any failure, errors included, is only logged so the activity still starts.
            SplitCompat.install(applicationContext)
        } catch (e: Throwable) {
            Log.e(TAG, e, "SplitCompat install failed.")
        }
    }

    private val navigationSession = NavigationSession()

    override fun startRenderNavigationLevelSession() {
        navigationSession.start()
    }

    override fun endRenderNavigationLevelSession(endReason: RenderCompletionReason) {
        navigationSession.end(endReason)
    }

    private var currentDialog: Dialog? = null
    private val dialogLock = Any()

    /**
     * Displays an alert dialog.
     *
     * @param builder [UpdateDialog.Builder] - to create an [UpdateDialog]
     */
    fun displayDialog(builder: UpdateDialog.Builder?): Dialog? {
        // No dialog is built for a finishing or destroyed activity. Callers get null in that case.
        if (builder == null || isFinishing || isDestroyed) return null

        // Only one dialog is tracked at a time. The lock keeps concurrent calls from each keeping
        // a dialog while the other's stays undismissed.
        return synchronized(dialogLock) {
            val dialog = builder.create()

            currentDialog?.dismiss()

            // FLAG_NOT_FOCUSABLE is held while the dialog is prepared and the activity's system UI
            // visibility is copied. It is cleared afterwards so the dialog can receive input.
            dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )

            WindowUtils.prepareDialog(dialog)
            // Mirrors the activity's system bar state so the dialog does not change which bars are
            // shown.
            dialog.window!!.decorView.systemUiVisibility = window.decorView.systemUiVisibility
            dialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            currentDialog = dialog
            dialog
        }
    }

    /**
     * Displays an alert dialog to indicate login failure.
     *
     * @param message [String] - message to be displayed to the user.
     * @param posButtonHandler [Runnable] - [Runnable] to be executed when clicking postive button,
     * which is labeled "Ok"
     * @param cancellable - true if cancellable otherwise false.
     */
    fun displayServiceAgentDialog(
        message: String?,
        posButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        // Uses the generic login-failure title.
        displayServiceAgentDialog(
            getString(R.string.error_login_failure_unknown_title),
            message,
            posButtonHandler,
            cancellable
        )
    }

    /**
     * Displays an alert dialog.
     *
     * @param title [String] - title of the dialog.
     * @param message [String] - message to be displayed to the user.
     * @param posButtonHandler [Runnable] - [Runnable] to be executed when clicking postive button,
     * which is labeled "Ok"
     * @param cancellable - true if cancellable otherwise false.
     */
    fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        posButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        // Uses the localized "Ok" label for the single button.
        displayServiceAgentDialog(
            title,
            message,
            getString(R.string.label_ok),
            posButtonHandler,
            cancellable
        )
    }

    open fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        cta: String?,
        posButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        displayServiceAgentDialog(title, message, cta, posButtonHandler, null, null, cancellable)
    }

    /**
     * Displays an alert dialog with one or two buttons.
     *
     * @param title [String] - title of the dialog.
     * @param message [String] - message to be displayed to the user.
     * @param posButtonLabel [String] - Text to be displayed as positive button.
     * @param posButtonHandler [Runnable] - [Runnable] to be executed when clicking postive button.
     * @param negButtonLabel [String] - Text to be displayed as negative button, optional.
     * @param negButtonHandler [Runnable] - [Runnable] to be executed when clicking negative button,
     * optional.
     * @param cancellable - true if cancellable otherwise false.
     */
    fun displayServiceAgentDialog(
        title: String?,
        message: String?,
        posButtonLabel: String?,
        posButtonHandler: Runnable?,
        negButtonLabel: String?,
        negButtonHandler: Runnable?,
        cancellable: Boolean
    ) {
        if (isFinishing || isDestroyed) return
        // A second button appears only when negButtonLabel is non-null. A negButtonHandler without
        // a label is dropped.
        val dialogDescr = if (negButtonLabel != null) {
            AlertDialogFactory.TwoButtonAlertDialogDescriptor(
                title, message, posButtonLabel,
                posButtonHandler, negButtonLabel, negButtonHandler
            )
        } else {
            AlertDialogDescriptor(title, message, posButtonLabel, posButtonHandler)
        }
        // mainHandler is null until onCreate has run.
        val builder = AlertDialogFactory.createDialog(this, mainHandler, dialogDescr)
        builder.apply { setCancelable(cancellable) }
        displayDialog(builder)
    }

    override fun finish() {
        super.finish()

        // Reached only on an explicit finish() call, not when the system destroys the activity.
        NetflixActivityStateManager.onNetflixActivityExplicitFinish(netflixActivityName)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the platform the activity cannot work. The host app's main activity is launched
        // if one resolves, and this activity finishes.
        if (NetflixPlatformProvider.netflixPlatformProperty == null) {
            Log.d(TAG, "SDK is not created, stop activity and redirecting to launcher.")
            val mainIntent = LauncherIntents.getMainIntent(this)

            mainIntent?.apply {
                Log.i(TAG, "Starting hosting app main activity...")
                startActivity(mainIntent)
            }
            finish()
            return
        }

        mainHandler = Handler(Looper.getMainLooper())
        NetflixActivityStateManager.onNetflixActivityCreate(this)

        val intent = intent
        // Throws if the launching intent lacks the session key. Launch with
        // addNetflixActivitySessionKey.
        registerSessionKey(intent)

        // Register here for finish broadcast.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(
                finishReceiver,
                IntentFilter("com.netflix.ACTION_FINISH_ACTIVITY")
            )
    }

    /**
     * Receiver and dialog cleanup happen on every destroy. Results are reported only when
     * isFinishing, not on configuration-change recreation.
     */
    override fun onDestroy() {
        super.onDestroy()

        // Unregister important broadcast receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)

        // Dismiss the current dialog to avoid window leak.
        currentDialog?.dismiss()
        currentDialog = null

        // Results are only reported when the activity is really finishing.
        if (isFinishing) {
            // Notify sessions we've decided about them.
            val result = netflixActivityResult ?: run {
                // Sessions are always notified, even when the subclass supplied no result.
                Log.i(TAG, "NetflixActivityResult is null. Defaulting to EndWithMissingResult")
                NetflixActivityResult.EndWithMissingResult
            }
            // Every registered session key receives the same result.
            for (sessionKey in sessionKeys) {
                Log.i(TAG, "End session with id: $sessionKey result: $result")
                NetflixActivityResultHolder.notifyResult(
                    sessionKey,
                    result
                )
            }
        }
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.i(
            TAG,
            "New intent was received: ${intent.getStringExtra("netflixActivitySessionKey")}"
        )
        // Each new intent carries its own session key, which is registered as well.
        registerSessionKey(intent)
    }

    public override fun onStart() {
        super.onStart()
        NetflixActivityStateManager.onNetflixActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        NetflixActivityStateManager.onNetflixActivityStop(this)
    }

    /**
     * Local broadcast, delivered only within this process to activities whose finishReceiver is
     * still registered.
     */
    fun sendFinishNetflixActivitiesBroadcast() {
        val intent = Intent("com.netflix.ACTION_FINISH_ACTIVITY")
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Launch and onNewIntent both pass through here, so every delivered intent must carry the key.
     */
    private fun registerSessionKey(intent: Intent) {
        val currentSessionKey =
            intent.getStringExtra("netflixActivitySessionKey")
                ?: throw IllegalStateException("NetflixActivity$netflixActivityName was started without providing a unique id. Please include, \"netflixActivitySessionKey\" in your intent extras.")
        sessionKeys.add(currentSessionKey)
        Log.i(TAG, "Intent tracking activity session with Id: $currentSessionKey")
        Log.i(TAG, "Current session keys: $sessionKeys")
    }

    companion object {
        private const val TAG = "netflixActivity"

        /**
         * Adds the extra that registerSessionKey requires when the activity is started.
         */
        fun Intent.addNetflixActivitySessionKey(netflixActivitySessionKey: String): Intent {
            return this.putExtra(
                "netflixActivitySessionKey",
                netflixActivitySessionKey
            )
        }

        @JvmStatic
        @JvmName("addSessionKey")
        fun addNetflixActivitySessionKey(intent: Intent, netflixActivitySessionKey: String) = intent.addNetflixActivitySessionKey(netflixActivitySessionKey)

        /**
         * Returns null while the platform is not created, without reading the locale store.
         */
        private fun resolveLocale(context: Context): Locale? {
            if (NetflixPlatformProvider.netflixPlatformProperty != null) {
                val userLocaleStore = UserLocaleStore.get(context)
                return userLocaleStore.userLocale.locale
            }
            Log.d("netflixActivity", "netflix platform is null")
            return null
        }
    }
}
