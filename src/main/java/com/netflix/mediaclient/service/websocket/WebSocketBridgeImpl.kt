/*
 * Keeps one authenticated WebSocket open while a profile is active, and reopens it after network,
 * app-lifecycle, profile and server events. start() registers the app-lifecycle, user and
 * connectivity listeners, then openConnection checks profile activation, a rate limiter and the
 * connection tracker before a coroutine fetches auth tokens and creates the socket. The auth
 * message is held until onOpen sends it; an auth-success reply marks the tracker authenticated,
 * and other text goes to the message handler. Socket callbacks compare against the current
 * webSocket field so that events from replaced sockets are dropped, and failures flow through
 * closeConnection and scheduleBackoff, which posts a delayed reopen on the handler.
 */
package com.netflix.mediaclient.service.websocket

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import com.netflix.games.internal.TimeProvider
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.ApplicationStateMonitor
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.RateLimiter
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Passes itself to createWebSocket, so it receives its own socket callbacks; coroutines launched
 * from it run on the IO dispatcher unless another context is passed in.
 */
internal class WebSocketBridgeImpl(
   private val context: Context,
   private val handler: Handler,
   private val profileUrl: String,
   private val userAgent: UserAgent,
   private val msl: MslProvider,
   private val appLifecycle: ApplicationStateMonitor,
   private val retryPolicy: WebSocketMessageHandler,
   override val coroutineContext: CoroutineContext = Dispatchers.IO + CoroutineName("WebsocketBridgeImpl")
) : WebSocketListener(), WebSocketBridge, CoroutineScope {
   /**
    * Set in openWebSocket and cleared in closeConnection; every socket callback checks against it
    * to ignore events from older sockets.
    */
   private var webSocket: WebSocket? = null
   /**
    * Holds at most one pending reopen, because scheduleReconnect removes the previous runnable
    * before posting a new one.
    */
   private var reconnectRunnable: Runnable? = null
   private var lastReconnectAttemptTime = 0L
   /**
    * Becomes true on the first onAvailable and false on onLost, so repeated onAvailable callbacks
    * while connected are ignored.
    */
   private var isNetworkAvailable = false
   /**
    * Built before the socket exists and sent from onOpen; closeConnection clears it together with
    * the socket.
    */
   private var pendingAuthPayload: String? = null

   private val logTag = "nf_websocket_ws"
   private val closeCode = 1000 // normal closure, meaning that the purpose for which the connection was established has been fulfilled.
   private val closeReason = "_CLOSE_" // server sends this string to close WebSocket connection from its side.
   private val pingMessage = "ECHO ping"
   private var retryCount = 1
   // Guards against starting the bridge more than once
   private val opened = AtomicBoolean(false)
   private val backoffPolicy = WebSocketConnector(context, profileUrl, userAgent)
   /**
    * When the heartbeat times out it calls isValidPing, which closes the connection as an error.
    */
   private val heartbeat = WebSocketHeartbeat(
      onTimeout = ::isValidPing,
      scope = this@WebSocketBridgeImpl
   )
   private val stateMachine = WebSocketAuthenticator(userAgent, msl)
   private val messageCounter = MessageCounter()
   private val connectionTracker = ConnectionState.Tracker()
   private val lifecycleListener = BridgeUserStatusListener()

   /**
    * Built with one minute in milliseconds; when its limit is reached, openConnection schedules a
    * backoff instead of opening.
    */
   private val rateLimiter = RateLimiter(TimeUnit.MINUTES.toMillis(1))
   private val networkCallback = NetworkMonitor()
   private val appStateListener = object : ApplicationStateMonitor.Listener {
      override fun onBackground(app: ApplicationStateMonitor) {
         Log.d(logTag, "onBackground:: received")
         onAppBackgrounded()
      }

      override fun onForeground(app: ApplicationStateMonitor) {
         this@WebSocketBridgeImpl.onAppForegrounded()
      }
   }

   /**
    * The opened flag stops a second call from adding the listeners again; the first open attempt
    * uses cause onStart.
    */
   override fun start() {
      if(opened.get()) {
         return
      }
      opened.set(true)
      Log.d(logTag, "Start websocketBridge...")
      appLifecycle.addListener(appStateListener)
      BridgeUserStatusListener.Holder.setBridge(this)
      userAgent.addListener(lifecycleListener)
      networkCallback.register(context, ConnectivityCallback())
      openConnection("onStart", false)
   }

   inner class ConnectivityCallback : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
         if(isNetworkAvailable) {
            return
         }
         isNetworkAvailable = true
         // Resets attempt counting when the network returns, so earlier failures do not push the
         // bridge straight into backoff.
         connectionTracker.resetAttempts()
         Log.i(logTag, "Internet connection is available, websocket?")
         // Goes through reconnect, which also resets the heartbeat backoff before opening.
         if (userAgent.isCurrentProfileActivated())
            reconnect(cause = "connectivity available & isCurrentProfileActivated")
      }

      override fun onLost(network: Network) {
         Log.i(logTag, "Internet connection is lost")
         isNetworkAvailable = false
         // A lost network is a non-error close, so the tracker does not record it as a failure.
         closeConnection("Network lost", causedByError = false, skipBackoff = false)
      }
   }

   /**
    * Returns false when there is no current socket; OkHttp's send also returns false once the
    * socket is closing or closed.
    */
   @Synchronized
   override fun sendMessage(payload: String): Boolean {
      val sendStatus = webSocket?.send(payload) ?: false
      Log.d(logTag, "sendMessage $sendStatus for $payload")
      return sendStatus
   }

   override fun connectionStatus(): ConnectionState.Status = connectionTracker.currentStatus()

   /**
    * The checks run in order: profile, rate limit, then open state. Because onOpening is recorded
    * before launchOpen, a second call made while tokens are still being fetched sees opening and
    * returns.
    */
   @Synchronized
   private fun openConnection(cause: String, skipBackoff: Boolean) {
      Log.d(logTag, "openWebSocketConnection cause:$cause")
      if (!userAgent.isCurrentProfileActivated()) {
         Log.d(logTag, "User is NOT logged in, do nothing")
         return
      }
      if (rateLimiter.isLimitReached()) {
         Log.w(logTag, "openWebSocketConnection:: skipping - too many attempts.")
         // if there are too many attempts in short period of time, try to use backoff
         scheduleBackoff()
         return
      }
      if (connectionTracker.isOpenOrOpening()) {
         Log.d(logTag, "openWebSocketConnection skipping - openOrOpening")
         return
      }

      connectionTracker.onOpening(skipBackoff)
      launchOpen()
   }

   /**
    * Fetches tokens on the coroutine, outside the lock. Null credentials and thrown exceptions
    * both record a failure and schedule a backoff.
    */
   private fun launchOpen() = launch {
      try {
         val credentials = stateMachine.fetchAuthTokens()
         if (credentials != null) {
            val authPayload = stateMachine.buildAuthMessage(credentials)
            openWebSocket(authPayload)
         } else {
            connectionTracker.onFailure()
            scheduleBackoff()
         }
      } catch (err: Exception) {
         Log.e(logTag, "Error occurred, retrying: ${err.message}")
         connectionTracker.onFailure()
         scheduleBackoff()
      }
   }

   /**
    * onOpen is synchronized on the same monitor, so it cannot run for this socket until the field
    * and the pending auth message are both assigned.
    */
   @Synchronized
   private fun openWebSocket(authPayload: String) {
      val socket = backoffPolicy.createWebSocket(this)
      webSocket = socket
      heartbeat.setWebSocket(socket)
      pendingAuthPayload = authPayload
   }

   /**
    * The tracker is told first, so the onClosing that follows sees isClosing and does not close
    * again. Clearing the field makes a later onClosing from this socket get ignored, while
    * onClosed still runs because the field is null.
    */
   @Synchronized
   private fun closeConnection(cause: String, causedByError: Boolean, skipBackoff: Boolean) {
      Log.d(logTag, "Close websocket, caused by $cause")
      connectionTracker.onCloseRequested(skipBackoff, causedByError)
      webSocket?.close(closeCode, cause)
      webSocket = null
      heartbeat.setWebSocket(null)
      pendingAuthPayload = null
      retryPolicy.onConnectionClosed()

   }

   private fun isValidPing() {
      closeConnection("Ping", causedByError = true, skipBackoff = false)
   }

   /**
    * Stops when the connector's backoff allows no more retries. The delay is the larger of the
    * connector's next delay and the heartbeat delay; for example, 2000 ms and 5000 ms give 5000
    * ms.
    */
   private fun scheduleBackoff() {
      if (!backoffPolicy.currentBackoff().canRetry()) {
         Log.e(logTag, "Can not retry to reconnect anymore using backoff policy")
         return
      }
      val nextRetry = Math.max(
         backoffPolicy.currentBackoff().nextDelayMs(),
         heartbeat.reconnectDelayMs()
      )
      Log.d(logTag, "Reached max retry count for web socket, starting exponential backoff ($nextRetry ms)")

      scheduleReconnect(nextRetry)
   }

   /**
    * A delay of zero or less posts nothing. The runnable checks the tracker again when it fires,
    * because a connection may have been opened in the meantime.
    */
   private fun scheduleReconnect(nextRetry: Long) {
      if (nextRetry <= 0) return
      reconnectRunnable?.let { handler.removeCallbacks(it) }

      reconnectRunnable = Runnable {
         if (!connectionTracker.isOpenOrOpening()) {
            lastReconnectAttemptTime = TimeProvider.clock.now()
            openConnection("retrying open after waiting $nextRetry ms", false)
         } else {
            Log.d(logTag, "Connection already open or opening, skipping reconnection attempt")
         }
      }
      Log.d(logTag, "Scheduling reconnection attempt after $nextRetry ms")
      reconnectRunnable?.let { handler.postDelayed(it, nextRetry) }
   }

   fun onAppForegrounded() {
      // Attempts are reset even when no profile is active, so the next open starts from a clean
      // count.
      connectionTracker.resetAttempts()
      if (!userAgent.isCurrentProfileActivated()) {
         Log.d(logTag, "User is NOT logged in, do nothing")
         return
      }
      if (connectionTracker.isOpenOrOpening()) {
         Log.d(logTag, "WebSocket is open or opening, noop")
         return
      }

      Log.d(logTag, "onForegrounding:: WebSocket is closed, reopen")
      // When coming to foreground reset count for exponential backoff policy
      heartbeat.resetBackoff()
      openConnection(cause = "onForeground", skipBackoff = false)
   }

   fun stop() {
      Log.d(logTag, "Stop websocket...")
      // Closes as a non-error; the listeners registered in start stay registered.
      closeConnection("User logout", causedByError = false, skipBackoff = false)
   }

   fun reconnect(cause: String) {
      // If a new connection is about to be established, there is no point in running exp backoff - cancel it
      heartbeat.resetBackoff()
      openConnection(cause = cause, skipBackoff = false)
   }

   /**
    * The message handler decides whether the socket stays open while the app is in the background.
    */
   fun onAppBackgrounded() {
      if (retryPolicy.keepOpenInBackground()) {
         Log.i(logTag, "onBackground:: not closing WS on background!")
         return
      }

      Log.d(logTag, "onBackground:: closing WS on background!")
      closeConnection("onBackground", causedByError = false, skipBackoff = false)
   }

   /**
    * With a connection open or opening, it closes with skipBackoff set, and any reopen from
    * onClosed passes the tracker's skipBackoffOnReopen value. With no connection, it opens
    * straight away.
    */
   fun onProfileChanged() {
      Log.d(logTag, "onProfileChange")
      heartbeat.resetBackoff()
      if (connectionTracker.isOpenOrOpening()) {
         closeConnection("onProfileChange", causedByError = true, skipBackoff = true)
      } else {
         heartbeat.resetBackoff()
         openConnection("onProfileChange", false)
      }
   }

   /**
    * Runs when the peer starts the close handshake. It only closes from this side when the tracker
    * is not already closing, which means the server started it.
    */
   @Synchronized
   override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
      if(this.webSocket != webSocket) {
         Log.i(logTag, "onClosing:: Closed old websocket, ignore. Code: $code, reason: $reason")
         return
      }
      Log.d(logTag, "onClosing, code: $code, reason: $reason")
      // Closing was not requested from this side - close it
      if (!connectionTracker.isClosing()) {
         closeConnection("Close WebSocket by Server", causedByError = true, skipBackoff = false)
      }
   }

   /**
    * Also accepts the callback when the field is already null, since closeConnection clears it
    * before this arrives. Whether to reopen is left to the tracker.
    */
   override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
      if(this.webSocket != null && this.webSocket != webSocket) {
         Log.i(logTag, "onClosed:: Closed old websocket, ignore")
         return
      }
      Log.d(logTag, "onClosed:: code: $code, reason: $reason")
      connectionTracker.onClosed()
      if (connectionTracker.shouldReopen()) {
         Log.d(logTag, "Reopening connection when previous one is closed...")
         openConnection(cause = "Reopen onClosed", skipBackoff = connectionTracker.skipBackoffOnReopen())
      } else {
         Log.e(logTag, "Not reopening connection when previous one is closed!")
      }
   }

   /**
    * Records the failure and closes the socket. Without network it stops there and waits for
    * ConnectivityCallback to reopen. Otherwise a 401 reopens right away, so launchOpen fetches
    * fresh tokens.
    */
   override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
      if(this.webSocket != webSocket) {
         Log.i(logTag, "onFailure:: Closed old websocket, ignore")
         return
      }
      val responseCode = response?.code
      val responseMessage = response?.message
      Log.e(
         logTag,
         t,
         "onFailure:: code: $responseCode, msg: $responseMessage"
      )
      connectionTracker.onFailure()
      // Ensure the web socket has been closed
      closeConnection(cause = "onFailure", causedByError = true, skipBackoff = false)

      // Do not reconnect without network
      if (!ConnectivityUtils.isConnected(context)) {
         Log.d(logTag, "onFailure:: no network. Not reconnecting.")
         return
      }
      connectionTracker.onReconnectAttempt()

      if (responseCode != null && responseCode == 401) {
         Log.d(logTag, "401, not authorized. Cookies are expired, refresh them")
         openConnection(cause = "reconnectAfterCookieRefresh", skipBackoff = false)
      } else {
         Log.i(logTag, "Not 401, try to reconnect")
         // Open immediately until the max retry count is reached
         if (!connectionTracker.hasReachedMaxRetries()) {
            openConnection(cause = "reconnectOnFailure after max retries", skipBackoff = false)
         } else {
            // Max retries reached - start exponential backoff, but only when network is available
            if (!ConnectivityUtils.isConnected(context)) {
               Log.d(
                  logTag,
                  "Network is NOT available, do not do exponential backoff. Try to reestablish network when it is available."
               )
               return
            }
            scheduleBackoff()
         }
      }
   }

   override fun onMessage(webSocket: WebSocket, text: String) {
      if(this.webSocket != webSocket) {
         Log.i(logTag, "onMessage:: Closed old websocket, ignore")
         return
      }
      Log.d(logTag, "onMessage: $text")
      // Any text frame counts as activity for the heartbeat, including the server's close request.
      heartbeat.refreshStartTime()
      // Trimmed text is matched exactly against the close string and the echoed ping; anything
      // else is checked as an auth reply before it is forwarded to the message handler.
      when (text.trim()) {
         closeReason -> {
            // server asks for closing the connection for some reason.
            Log.i(logTag, "Received request from server to close connection!")
            messageCounter.setCloseCount(messageCounter.closeCount() + 1)
            // A close requested by the server is marked as an error close.
            closeConnection("Closing on server request", causedByError=true, false)
         }
         pingMessage -> {
            Log.d(logTag, "Received response from server on sent ping!")
            messageCounter.setPingCount(messageCounter.pingCount() + 1)
         }
         else -> {
            val authSuccess = stateMachine.isAuthSuccess(text)
            if (authSuccess) {
               Log.d(logTag, "Auth succeeded, let clients know")
               connectionTracker.onAuthenticated()
               retryPolicy.onAuthenticated(connectionTracker)
            } else {
               retryPolicy.onMessage(text)
            }
         }
      }
   }

   /**
    * Binary frames are only logged as hex and otherwise dropped.
    */
   override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
      if(this.webSocket != webSocket) {
         Log.i(logTag, "onMessage:: Closed old websocket, ignore")
         return
      }
      Log.i(logTag, "onMessage, bytes received ${bytes.hex()}, this should NOT happen!")
   }

   @Synchronized
   override fun onOpen(webSocket: WebSocket, response: Response) {
      if(this.webSocket != webSocket) {
         Log.i(logTag, "onOpen:: Closed old websocket, ignore")
         return
      }
      // The auth message goes out first, before the tracker marks the socket open and the
      // heartbeat starts.
      pendingAuthPayload?.let {
         Log.d(logTag, "Sending auth payload")
         webSocket.send(it)
      }
      connectionTracker.onOpened()
      heartbeat.start()
      // A successful open resets the connector's backoff, so the next failure starts again from
      // the shortest delay.
      backoffPolicy.currentBackoff().reset()
      Log.d(
         logTag,
         "It took ${connectionTracker.openDurationMs()} ms to open connection"
      )
   }

   /**
    * Counts server close requests and ping echoes for this bridge; onMessage reads each count and
    * writes it back plus one.
    */
   data class MessageCounter(
      private var close: Int = 0,
      private var ping: Int = 0,
      var other: Int = 0
   ) {
      fun pingCount() = ping
      fun setCloseCount(value: Int) {
         close = value
      }
      fun closeCount() = close
      fun setPingCount(value: Int) {
         ping = value
      }
   }
}
