package com.netflix.mediaclient.service.websocket

import com.netflix.mediaclient.Log
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.WebSocket

/**
 * Periodically sends a ping message over the websocket and calls the timeout function
 * when no activity has been recorded within the timeout.
 */
class PingMonitor(
    private val initialDelayMs: Long = 30_000,
    private val intervalMs: Long = initialDelayMs / 3,
    private val timeoutMs: Long = 5 * 60_000,
    val pongTimeout: Long = 5000,
    private val onTimeout: () -> Unit,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) {
    private var webSocket: WebSocket? = null
    private var pingJob: Job? = null
    private var startTime = 0L
    private val tag = "nf_websocket_ping"
    private val pingMessage = "ECHO ping"

    private val running = AtomicBoolean(false)

    /**
     * Pushes back the timeout; each call restarts the inactivity window measured in the loop.
     */
    fun refreshStartTime() {
        startTime = com.netflix.games.internal.TimeProvider.clock.now()
    }

    fun start() {
        // Stop any existing ping job before starting a new one
        pingJob?.cancel()
        pingJob = null
        // Clearing the flag first lets the compareAndSet below succeed, so every call restarts
        // monitoring with a fresh start time.
        running.set(false)
        Log.d(tag, "Ping monitoring stopped")

        if (running.compareAndSet(false, true)) {
            Log.d(tag, "Starting ping monitoring system...")
            startTime = com.netflix.games.internal.TimeProvider.clock.now()

            pingJob = scope.launch {
                delay(initialDelayMs)
                while (running.get()) {
                    val elapsedTime = com.netflix.games.internal.TimeProvider.clock.now() - startTime
                    // With the defaults, the first check comes at 30 s and then one every 10 s. If
                    // refreshStartTime is never called, the check at about 300 s fires the
                    // timeout.
                    if (elapsedTime >= timeoutMs) {
                        Log.d(tag, "No activity for $elapsedTime ms, ping timeout")
                        onTimeout()
                        // onTimeout runs once, then the loop ends; monitoring stays off until
                        // start is called again.
                        running.set(false)
                        break
                    }
                    sendPing()
                    delay(intervalMs)
                }
            }
        } else {
            Log.d(tag, "Ping monitoring already running, skipping start")
            return
        }
    }

    /** The least wait before a reconnect: the time a ping's answer is given. */
    fun reconnectDelayMs() = pongTimeout

    /** A new connection is on its way: its inactivity window starts now. */
    fun resetBackoff() = refreshStartTime()

    fun setWebSocket(websocket: WebSocket?) {
        webSocket = websocket
    }

    private fun sendPing() {
        // With no socket set the ping is skipped, but the loop keeps running and the timeout still
        // counts.
        if (webSocket == null) {
            Log.w(tag, "Websocket not opened, unable to send ping!")
            return
        }

        Log.d(tag, "Sending ping")
        webSocket?.send(pingMessage)
    }
}
