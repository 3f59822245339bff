// Stands in for the Backtrace Android client (its native library can't load off-device): reports go as JSON to the credentials' URL.
package backtraceio.library

import android.content.Context
import backtraceio.library.enums.BacktraceBreadcrumbType
import backtraceio.library.events.OnBeforeSendEventListener
import backtraceio.library.models.BacktraceData
import backtraceio.library.models.BacktraceMetricsSettings
import backtraceio.library.models.database.BacktraceDatabaseSettings
import java.net.HttpURLConnection
import java.net.URL
import java.util.EnumSet
import org.json.JSONObject

class BacktraceCredentials(val endpointUrl: String)

class BacktraceDatabase(context: Context, settings: BacktraceDatabaseSettings) {
    val attributes = mutableMapOf<String, Any?>()

    fun addAttribute(key: String, value: String) { attributes[key] = value }
}

class BacktraceClient(context: Context, private val credentials: BacktraceCredentials, database: BacktraceDatabase,
                      val attributes: MutableMap<String, Any?>) {
    private val breadcrumbs = mutableListOf<String>()
    private var beforeSend: OnBeforeSendEventListener? = null
    val metrics = Metrics()

    class Metrics { fun enable(settings: BacktraceMetricsSettings) = Unit }

    fun enableProguard() = Unit
    fun enableBreadcrumbs(context: Context, types: EnumSet<BacktraceBreadcrumbType>) = Unit
    /**
     * This does nothing in this stub, unlike the Backtrace client, which starts a watchdog that
     * reports the app when its main thread stays blocked past timeoutMs.
     */
    fun enableAnr(timeoutMs: Int) = Unit
    fun enableNativeIntegration() = Unit
    fun addBreadcrumb(message: String) = breadcrumbs.add(message)
    fun setOnBeforeSendEventListener(listener: OnBeforeSendEventListener) { beforeSend = listener }

    fun send(exception: Exception) {
        var data = BacktraceData(BacktraceData.Report(exception, HashMap(attributes)))
        data.annotations["Breadcrumbs"] = breadcrumbs.toList()
        data = beforeSend?.onEvent(data) ?: data
        val body = JSONObject().put("message", exception.message).put("classifier", exception.javaClass.name)
            .put("attributes", JSONObject(data.report.attributes)).put("annotations", JSONObject(data.annotations as Map<*, *>))
            .put("attachments", data.report.attachmentPaths.toString()).toString()
        Thread {
            runCatching { // an unsent report is dropped, as the client does when the collector can't be reached
                (URL(credentials.endpointUrl).openConnection() as HttpURLConnection).run {
                    requestMethod = "POST"
                    doOutput = true
                    outputStream.use { it.write(body.toByteArray()) }
                    responseCode.also { disconnect() }
                }
            }
        }.start()
    }
}
