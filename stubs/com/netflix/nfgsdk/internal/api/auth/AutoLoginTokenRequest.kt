// Stand-in for the sign-in service's auto-login token request: asks the stand-in server, beside the
// GraphQL endpoint, for a token that signs the current profile in to a web page; see README.
package com.netflix.nfgsdk.internal.api.auth

import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.api.StatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class AutoLoginTokenRequest(private val userAgent: UserAgent, private val scope: String) {
    data class Result(val status: StatusCode, val token: String?)

    suspend fun execute(): Result = withContext(Dispatchers.IO) {
        runCatching {
            val connection = URL(NetworkConfig().graphQLEndpoint().removeSuffix("/graphql") + "/autologin").openConnection() as HttpURLConnection
            connection.doOutput = true
            userAgent.currentProfileGuid?.let { connection.setRequestProperty("X-Netflix-Internal-Profile-Guid", it) }
            connection.outputStream.use { it.write(JSONObject().put("scope", scope).toString().toByteArray()) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) Result(StatusCode.Failed, null)
            else Result(StatusCode.Ok, JSONObject(connection.inputStream.reader().readText()).getString("token"))
        }.getOrElse { Result(StatusCode.NetworkError, null) }
    }
}
