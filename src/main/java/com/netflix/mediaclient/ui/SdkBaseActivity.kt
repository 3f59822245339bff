/*
 * Tracks network connectivity for the activities that extend it, debouncing changes through a
 * shared handler before calling the overridable onNetworkChange hook. It also finishes the
 * activity when the user agent reports a logout, sends the user to the Play Store or kills the
 * process, and starts an auth check coroutine. onCreate registers the network callback and the
 * logout listener, and onDestroy unregisters both before the parent's onDestroy runs.
 */
package com.netflix.mediaclient.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netflix.games.NetflixGames
import com.netflix.mediaclient.util.SdkEnvironment
import com.netflix.games.player.access.AccessApiImpl
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.PlayStoreUtils
import com.netflix.mediaclient.util.ProcessKiller
import com.netflix.mediaclient.util.SharedHandler
import com.netflix.mediaclient.util.ThemeColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class SdkBaseActivity : NetflixActivity() {
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    /**
     * Finishes this activity on any logout reason. It is only attached in onCreate when a user
     * agent exists.
     */
    private val userStatusListener = object : UserStatusListener {
        override fun onLoggedOut(logoutReason: UserAgent.LogoutReason) {
            finish()
        }
    }

    private lateinit var viewModel: VisibilityCounterViewModel

    /**
     * Resolved once, on first use in onCreate, and is null when no platform exists. onDestroy
     * reads the same cached value, so the listener is removed from the same agent it was added to.
     */
    private val userAgent by lazy {
        findUserAgent()
    }

    /**
     * Kept as a single instance so removeCallbacks in handleNetworkChanged can cancel a check that
     * is still pending.
     */
    internal val networkChangeHandler = Runnable {
        checkNetwork(this)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this)[VisibilityCounterViewModel::class.java]

        val networkConnectivityManager = getSystemService(ConnectivityManager::class.java)!!
        // Any active network counts as online here, whatever its capabilities. This seeds the
        // callback's last known state.
        val isOnline = networkConnectivityManager.activeNetwork != null
        val startTime = SdkEnvironment.clock.now()
        // Reports changes of the connectivity state while this activity is alive.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            private var online = isOnline

            override fun onAvailable(network: Network) {
                onConnectivityChanged(true)
            }

            override fun onLost(network: Network) {
                onConnectivityChanged(false)
            }

            private fun onConnectivityChanged(nowOnline: Boolean) {
                // Drops repeated states. For example, if it starts online, an onAvailable is
                // ignored, and only a later onLost (false) logs the change and schedules a check.
                if (nowOnline == online) return
                online = nowOnline
                Log.i(TAG, "Network changed, online=$nowOnline after ${SdkEnvironment.clock.now() - startTime}ms")
                handleNetworkChanged()
            }
        }
        // Listens only for internet-capable networks. Because several transport types are listed,
        // a network on Wi-Fi or on cellular matches.
        val builder = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        networkConnectivityManager.registerNetworkCallback(builder.build(), networkCallback)

        // Enable edge-to-edge display
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(ThemeColors.defaultScrim())
        )
        userAgent?.addListener(userStatusListener)
    }

    public override fun onDestroy() {
        val networkConnectivityManager = getSystemService(ConnectivityManager::class.java)!!
        networkConnectivityManager.unregisterNetworkCallback(networkCallback)
        userAgent?.removeListener(userStatusListener)
        super.onDestroy()
    }

    // Only the last change within a second triggers a network check.
    private fun handleNetworkChanged() {
        // Changes at 0 ms and 400 ms give a single check at 1400 ms, because the second post
        // cancels the first.
        SharedHandler.handler.removeCallbacks(networkChangeHandler)
        SharedHandler.handler.postDelayed(networkChangeHandler, 1000L)
    }

    protected fun openFindMoreNetflixGames(reason: String) {
        if (PlayStoreUtils.hasPlayStore(this)) {
            startActivity(PlayStoreUtils.getFindMoreIntent())
        } else {
            // Without a Play Store, this falls back to goPlayStore for the given package, which
            // kills the app if no store intent exists.
            goPlayStore("com.netflix.mediaclient", reason)
        }
    }

    /**
     * A missing store intent kills the app with the given reason. A store activity that fails to
     * start is only logged, and the app keeps running.
     */
    fun goPlayStore(packageName: String, reason: String) {
        val intent = PlayStoreUtils.getStoreIntent(this, packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                Log.w(TAG, "Failed to start store Activity! $ex ")
            }
        } else {
            Log.w(TAG, "PlayStore not available, don't allow expired app.")
            killApp(reason)
        }
    }

    /**
     * Passes this app's own package name to goPlayStore.
     */
    protected fun goPlayStoreAndCheckAuth(reason: String) {
        goPlayStore(packageName, reason)
    }

    protected fun doCheckAuth() {
        // The cast throws ClassCastException if accessApi is another implementation. The check
        // runs on the IO dispatcher in the ViewModel's scope, so it is cancelled when that
        // ViewModel is cleared.
        val accessApi = NetflixGames.getInstance().accessApi as AccessApiImpl
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            checkAuthCoroutine(
                accessApi = accessApi,
                context = this@SdkBaseActivity
            )
        }
    }

    fun killApp(reason: String) {
        Log.w(TAG, "killApp: $reason")
        // The activity is finished first, and the process is terminated 200 ms later on the shared
        // handler.
        finish()
        val killAppTimeout: Long = 200
        SharedHandler.handler.postDelayed(
            { terminateProcess(this@SdkBaseActivity) },
            killAppTimeout
        )
    }

    /**
     * Does nothing by default. Subclasses override it to react to debounced connectivity changes.
     */
    open fun onNetworkChange() {
    }

    companion object {
        const val TAG = "SdkBaseActivity"

        private fun checkNetwork(activity: SdkBaseActivity) {
            // Subclasses are notified on every debounced change, whether offline or reconnected.
            Log.i(TAG, "checkNetwork, connected=${ConnectivityUtils.isConnected(activity)}")
            activity.onNetworkChange()
        }

        private fun terminateProcess(activity: SdkBaseActivity) {
            Log.w(TAG, "killing App now.")
            ProcessKiller.killProcess(activity.application)
        }

        private fun findUserAgent(): UserAgent? {
            // Returns null when the platform has not been created.
            return NetflixPlatformProvider.netflixPlatformProperty?.getAgent(
                UserAgent::class.java
            )
        }
    }
}
