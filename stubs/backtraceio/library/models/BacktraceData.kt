// Stands in for the Backtrace library's report models and exception handler.
package backtraceio.library.models

import backtraceio.library.BacktraceClient
import backtraceio.library.BacktraceCredentials

class BacktraceData(val report: Report) {
    val annotations = mutableMapOf<String, Any?>()

    class Report(val exception: Exception, val attributes: MutableMap<String, Any?>) {
        val attachmentPaths = mutableListOf<String>()
    }
}

class BacktraceMetricsSettings(val credentials: BacktraceCredentials)

object BacktraceExceptionHandler {
    /** Reports an uncaught exception through the client, then hands it to the handler that was there before. */
    @JvmStatic
    fun enable(client: BacktraceClient) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            client.send(error as? Exception ?: Exception(error))
            previous?.uncaughtException(thread, error)
        }
    }
}
