/*
 * Builds and checks the JSON messages of the websocket auth handshake. fetchAuthTokens asks the
 * token service for a gwat using the device id and the user agent's GraphQL client, then signs the
 * returned nonce with the MSL provider; buildAuthMessage wraps that pair into an auth message, and
 * isAuthSuccess reads the server's reply.
 */
package com.netflix.mediaclient.service.websocket

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.EncodingUtils
import org.json.JSONException
import org.json.JSONObject
import kotlin.random.Random
import kotlin.text.equals

/**
 * Builds authentication messages and parses responses
 */
class AuthMessageBuilder(
    private val userAgent: UserAgent,
    private val mslAgent: com.netflix.mediaclient.service.deviceauth.api.MslProvider
) {
    private val tag = "nf_websocket_auth"
    private val category = "ngpMsg"

    fun isAuthSuccess(response: String): Boolean {
        return try {
            val json = JSONObject(response)
            // All three fields must match. optString yields an empty string for a missing key, so
            // an absent field fails the check. Only the msg text ignores case.
            json.optString("category") == category &&
                    json.optString("type") == "auth" &&
                    json.optString("msg").equals("Authentication success", ignoreCase = true)
        } catch (e: JSONException) {
            // Malformed JSON is logged and treated as failure instead of being thrown.
            Log.e(tag, "Could not parse message: $response", e)
            false
        }
    }

    suspend fun fetchAuthTokens(): Pair<String, String> {
        Log.d(tag, "getAuthTokens")

        val deviceId = mslAgent.getDeviceId()
        val userToken = userAgent.getGraphQLClient()

        // The device id must be non-null; otherwise !! throws NullPointerException.
        val tokenFetcher =
            com.netflix.mediaclient.service.websocket.token.AuthTokenRequest(
                userToken,
                deviceId!!
            )

        val response = tokenFetcher.execute()

        // The cast throws ClassCastException for any other response type; after it, the fields
        // below can be read directly.
        response as com.netflix.mediaclient.service.websocket.token.AuthTokenResponse

        // The checks run in order, status then gwat then nonce, and the first failure throws, so a
        // caller never gets a partial pair.
        return when {
            response.status != StatusCode.OK -> {
                val msg = "gwat fetch failed status:${response.status}"
                Log.d(tag, msg)
                throw RuntimeException(msg)
            }

            response.gwat == null -> {
                Log.d(tag, "gwat is null, bailing out")
                throw RuntimeException("gwat is null, bailing out")
            }

            response.nonce == null -> {
                Log.d(tag, "nonce is null, bailing out")
                throw RuntimeException("nonce is null, bailing out")
            }

            else -> {
                // The decoded nonce is HMACed by the MSL provider and re-encoded, giving the pair
                // (gwat, encoded HMAC).
                val nonceBytes = EncodingUtils.decode(response.nonce)
                val nonceHmac = EncodingUtils.encode(mslAgent.computeHmac(nonceBytes))

                Log.d(tag, "authTokens fetched")
                Pair(response.gwat!!, nonceHmac)
            }
        }
    }

    fun buildAuthMessage(tokens: Pair<String, String>): String {
        return JSONObject().apply {
            putOpt("category", category)
            putOpt("type", "auth")
            putOpt("deviceType", "androidGame")
            // nextInt excludes its upper bound, so msgId falls in 20001..Int.MAX_VALUE-1.
            putOpt("msgId", Random.nextInt(20_001, Int.MAX_VALUE))
            // The pair's order from fetchAuthTokens decides the fields: first becomes authToken,
            // second becomes authTag.
            putOpt("authToken", tokens.first)
            putOpt("authTag", tokens.second)
        }.toString()
    }
}
