/*
 * Connects the SDK to the messaging server over a websocket. CollectorFactory builds a
 * WebSocketBridgeImpl from the URL in a system property, hands it the SnapshotStore and starts it.
 * BridgeUserStatusListener then forwards profile changes and sign-outs to whatever bridge was set
 * in its Holder. ConnectionState.Tracker records the connection's status, its open attempts and
 * whether a close should lead to a reopen, while WebSocketConnector opens OkHttp sockets and paces
 * retries with a doubling backoff. SnapshotStore keeps the newest snapshot and passes social
 * relation messages on to the social agent.
 */
package com.netflix.mediaclient.service.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.ApplicationStateMonitor
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.games.social.db.SocialRelationship
import org.json.JSONObject
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.games.cl.ClLogger
import okhttp3.OkHttpClient
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** The SDK's websocket to the messaging server, as the other parts see it. */
interface WebSocketConnection {
    fun getConnectionStatus(): ConnectionState.Status
    fun updateSnapshot(snapshot: Snapshot)
    fun sendMessage(ngpServerPayload: String): Boolean
}

interface WebSocketBridge {
    fun start()
    fun sendMessage(payload: String): Boolean
    fun connectionStatus(): ConnectionState.Status
}

/** What the bridge tells its owner about the connection. */
interface WebSocketMessageHandler {
    fun onAuthenticated(tracker: ConnectionState.Tracker)
    fun onMessage(text: String)
    fun onConnectionClosed()
    fun keepOpenInBackground(): Boolean
}

/**
 * AuthCollector names the bridge class itself, which is what CollectorFactory returns.
 */
typealias WebSocketAuthenticator = AuthMessageBuilder
typealias WebSocketHeartbeat = PingMonitor
internal typealias AuthCollector = WebSocketBridgeImpl

object ConnectionState {
    enum class Status { CLOSED, OPENING, OPEN, AUTHENTICATED, CLOSING }

    /** The connection's state, its open attempts, and whether a close asks for a reopen. */
    class Tracker(private val maxRetries: Int = 3) {
        @Volatile private var status = Status.CLOSED
        private var attempts = 0
        private var reopen = false
        private var skipBackoff = false
        private var openingSince = 0L
        private var openDuration = 0L

        fun currentStatus() = status
        /**
         * CLOSING counts as neither open nor opening.
         */
        fun isOpenOrOpening() = status == Status.OPENING || status == Status.OPEN || status == Status.AUTHENTICATED
        fun isClosing() = status == Status.CLOSING
        fun resetAttempts() { attempts = 0 }
        fun onReconnectAttempt() { attempts++ }
        /**
         * With the default maxRetries of 3, this becomes true after the third onReconnectAttempt
         * and stays true until resetAttempts.
         */
        fun hasReachedMaxRetries() = attempts >= maxRetries
        fun onOpening(skipBackoff: Boolean) { status = Status.OPENING; this.skipBackoff = skipBackoff; openingSince = Clock.now() }
        /**
         * The duration is measured with Clock.now() from the last onOpening; if no onOpening ran,
         * openingSince is still 0 and the duration is the raw clock value.
         */
        fun onOpened() { status = Status.OPEN; openDuration = Clock.now() - openingSince }
        fun openDurationMs() = openDuration
        fun onAuthenticated() { status = Status.AUTHENTICATED }
        /**
         * Both onFailure and onClosed end in CLOSED and leave attempts, reopen and skipBackoff as
         * they were.
         */
        fun onFailure() { status = Status.CLOSED }
        /**
         * A reopen is requested only when the close was caused by an error, and the skipBackoff
         * given here replaces the one from onOpening.
         */
        fun onCloseRequested(skipBackoff: Boolean, causedByError: Boolean) { status = Status.CLOSING; reopen = causedByError; this.skipBackoff = skipBackoff }
        fun onClosed() { status = Status.CLOSED }
        fun shouldReopen() = reopen
        fun skipBackoffOnReopen() = skipBackoff
    }
}

/** The last state snapshot the SDK gave the connection; it also hears the connection's messages. */
class Snapshot(val payload: String)

class SnapshotStore : WebSocketMessageHandler {
    /**
     * Only the newest snapshot is kept; update overwrites it and any thread may read it.
     */
    @Volatile var latest: Snapshot? = null
        private set

    fun update(snapshot: Snapshot) { latest = snapshot }
    override fun onAuthenticated(tracker: ConnectionState.Tracker) { Log.d("nf_websocket", "authenticated") }
    override fun onMessage(text: String) {
        Log.d("nf_websocket", "message: $text")
        // A social relation event goes to the social agent, which applies it to the social database.
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return
        // Without the platform property or its GameFeaturesAgent the event is dropped before the
        // fields are read. A socialRelation message missing playerId or relationship makes
        // getString throw a JSONException out of onMessage.
        if (message.optString("type") == "socialRelation") (NetflixPlatformProvider.netflixPlatformProperty?.getAgent("GameFeaturesAgent") as? GameFeaturesAgent)
            ?.socialAgent?.onRelationEvent(message.getString("playerId"), SocialRelationship.valueOf(message.getString("relationship")))
    }
    override fun onConnectionClosed() = Unit
    override fun keepOpenInBackground() = false
}

/** Opens sockets to the messaging server and paces the retries. */
class WebSocketConnector(private val context: Context, private val profileUrl: String, private val userAgent: UserAgent) {
    private val client = OkHttpClient()
    private val backoff = Backoff()

    /**
     * Each call opens a new socket on the one shared OkHttpClient, to profileUrl with the current
     * profile guid in a header.
     */
    fun createWebSocket(listener: WebSocketListener): WebSocket = client.newWebSocket(
        okhttp3.Request.Builder().url(profileUrl).header("X-Netflix-Internal-Profile-Guid", userAgent.currentProfileGuid.orEmpty()).build(), listener)

    fun currentBackoff() = backoff

    /**
     * Each nextDelayMs call doubles the delay and counts a try. With the defaults the delays run
     * 1000, 2000, 4000 and so on up to 128000 ms over the eight tries canRetry allows, and reset
     * starts again at 1000.
     */
    class Backoff(private val firstDelayMs: Long = 1000, private val maxTries: Int = 8) {
        private var tries = 0
        fun canRetry() = tries < maxTries
        fun nextDelayMs() = firstDelayMs shl tries++
        fun reset() { tries = 0 }
    }
}

/**
 * Holder.bridge is null until setBridge runs, and events arriving before that are ignored.
 */
internal class BridgeUserStatusListener : UserStatusListener {
    // A member's profile is chosen after his sign-in (the profile gate, or the sign-in's own pick): the connection follows it.
    override fun onProfileChange(changed: Boolean) { Holder.bridge?.onProfileChanged() }
    override fun onLoggedOut(reason: UserAgent.LogoutReason) { Holder.bridge?.stop() }

    object Holder {
        @Volatile var bridge: WebSocketBridgeImpl? = null
            private set
        fun setBridge(bridge: WebSocketBridgeImpl) { this.bridge = bridge }
    }
}

class NetworkMonitor {
    /**
     * Returns null when the system gives no ConnectivityManager, in which case no callback is
     * registered; the callback follows only the default network.
     */
    fun register(context: Context, callback: ConnectivityManager.NetworkCallback) =
        context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(callback)
}

internal object CollectorFactory {
    /**
     * Returns null without creating a bridge when the WEBSOCKET_SETTING system property is unset;
     * otherwise the bridge is started before it is returned. It throws unless the platform
     * property is set and its activity tracker is an ApplicationStateMonitor.
     */
    fun create(context: Context, handler: Handler, deviceId: String?, userAgent: UserAgent, msl: MslProvider, config: SdkConfigAgent?, store: SnapshotStore): AuthCollector? {
        val url = System.getProperty(NetworkConfig.WEBSOCKET_SETTING) ?: return null
        Log.d("nf_websocket", "collector for device $deviceId at $url")
        return WebSocketBridgeImpl(context, handler, url, userAgent, msl, NetflixPlatformProvider.netflixPlatformProperty!!.activityTracker as ApplicationStateMonitor, store).apply { start() }
    }
}

/** The platform's websocket agent: it opens the connection once the user and MSL agents are ready. */
class WebSocketAgent(platformContext: PlatformClientContext, logger: ClLogger) :
    BaseWebSocketConnection(platformContext, listOf("DeviceAuthAgent", "MSLAgent", "UserAgent"), logger) {
    override fun getAgentName() = "WebSocketAgent"

    /**
     * Init is reported OK once initCollector returns; an exception from initCollector skips
     * onInitComplete.
     */
    override fun doInit() {
        initCollector()
        onInitComplete(CommonStatus.OK)
    }
}
