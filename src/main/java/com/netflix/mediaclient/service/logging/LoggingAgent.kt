/*
 * The agent initializes at once with OK. flushLogs drains the client log on the calling thread and
 * builds the batch there, then posts it on the IO dispatcher. Refusals and exceptions are logged
 * and the batch is not retried. reinitialize flushes under the old session id before it replaces
 * it.
 */
package com.netflix.mediaclient.service.logging

import android.net.Uri
import com.netflix.cl.Logger
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * The agent behind the SDK's client logging: a flush sends the events the client log holds, as one JSON batch
 * naming the logging session, to the log collector beside the GraphQL endpoint.
 */
class LoggingAgent(context: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(context, dependencies, logger) {
    /**
     * Volatile, so when reinitialize replaces the id, flushes on other threads see the new one.
     */
    @Volatile
    private var sessionId = UUID.randomUUID().toString()

    override fun getAgentName(): String = "LoggingAgent"

    override fun doInit() {
        onInitComplete(CommonStatus.OK)
    }

    fun flushLogs() {
        val events = Logger.flush()
        // An empty flush makes no request.
        if (events.isEmpty()) return
        // Built before the launch, so the batch keeps the session id that was current at flush
        // time, even if reinitialize replaces it right after.
        val batch = JSONObject().put("sessionId", sessionId).put("events", JSONArray(events.map(::JSONObject))).toString()
        launch(Dispatchers.IO) {
            try {
                // Keeps the GraphQL endpoint's scheme, host and any query, and replaces its whole
                // path with /logs.
                val url = Uri.parse(NetworkConfig().graphQLEndpoint()).buildUpon().path("logs").build().toString()
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    // use closes the stream after the write; reading responseCode next completes
                    // the exchange.
                    connection.outputStream.use { it.write(batch.toByteArray()) }
                    // A non-200 reply is only logged; the events have already left the client log
                    // and are not resent.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) Log.e(TAG, "Log batch refused: ${connection.responseCode}")
                } finally {
                    // Runs whether the write or the status read succeeded or threw.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // URL, connection and I/O failures end here, so a failed send never reaches the
                // caller of flushLogs.
                Log.e(TAG, e, "Log batch not sent")
            }
        }
    }

    /** Ends the logging session, its events flushed, and starts a new one. */
    fun reinitialize() {
        // Flushing first sends pending events under the session they were logged in.
        flushLogs()
        sessionId = UUID.randomUUID().toString()
    }

    private companion object {
        const val TAG = "nf_logging"
    }
}

typealias LoggingMetrics = LoggingAgent
