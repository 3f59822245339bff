// Stand-in for the MSL library's client context (the maker's message-security layer, not served here): what an MSL request
// is made from (the app and its app-boot keys, the identities, the services), and the MSL control, which here sends a request's
// payload plainly over HTTP to the address its message context names and answers the response's body.
package com.netflix.msl.client

import com.netflix.msl.client.appboot.AppBootMessageContext
import com.netflix.msl.client.config.RequestConfig
import com.netflix.msl.client.keys.AppBootKey
import com.netflix.msl.client.keys.AppBootKeys
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

class MslClientContext(val appInfo: AppInfo, val userIdentity: String?, val deviceIdentity: String?, val services: Services,
    val messageOptions: Any?, val mslControl: MslControl, val mslContext: Any?, val trustStore: TrustStore?) {
    /** One request: its message context and the call that sends it. */
    class Request {
        @JvmField var messageContext: AppBootMessageContext? = null
        @JvmField var call: Callable<Response>? = null
    }

    class Response(@JvmField val body: ByteArray)
}

class AppInfo(val appId: String, val sdkVersion: String?, val platformInfo: String?, val keyConfig: KeyConfig)

class KeyConfig(val keys: AppBootKeys)

/** The app-boot server's settings, and where its failures are reported. */
class AppBootConfig(val isErrorLoggingEnabled: Boolean, private val baseUrl: String) {
    fun getDefaultUrl(appId: String) = URL("$baseUrl/appboot/$appId")
}

class Services(val appBootConfig: AppBootConfig, private val errors: MutableList<String> = mutableListOf()) {
    fun logError(message: String, error: Throwable, params: Map<String, String>) {
        errors += "$message: ${error.message} $params"
    }
}

/** The keys the app-boot response brings, by name. */
class TrustStore {
    val keys = mutableMapOf<String, Any>()

    fun addKey(name: String, key: Any) {
        keys[name] = key
    }
}

/** Counts app-boot failures by key; after a failure the fallback key, if any, is the one in use. */
class AppBootKeyMetrics(private val primary: AppBootKey.Type, private val fallback: AppBootKey.Type?) {
    class Failure(val error: Throwable, val loggingEnabled: Boolean)

    val failures = mutableListOf<Failure>()

    fun isFallbackActive() = fallback != null && failures.isNotEmpty()

    fun record(failure: Failure) {
        failures += failure
    }
}

class MslControl {
    fun request(mslContext: Any?, config: RequestConfig, messageContext: AppBootMessageContext?) = Callable {
        val connection = messageContext!!.url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        config.userIdentity?.let { connection.setRequestProperty("X-User-Identity", it) }
        connection.outputStream.use { it.write(config.payload) }
        MslClientContext.Response(connection.inputStream.use { it.readBytes() })
    }
}
