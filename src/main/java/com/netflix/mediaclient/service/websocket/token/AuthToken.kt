/*
 * Gets a websocket token for a fresh random nonce through GamingWebSocketTokenFetcher. It returns
 * the token with that nonce, or the failure status alone.
 */
package com.netflix.mediaclient.service.websocket.token

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.gaming.websocket.GamingWebSocketTokenFetcher
import com.netflix.mediaclient.service.gaming.websocket.GamingWebSocketTokenResult
import com.netflix.mediaclient.util.EncodingUtils
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import kotlin.random.Random

/** Fetches a GWAT for a fresh nonce of this device; the auth message signs that nonce. */
class AuthTokenRequest(private val client: GraphQLClient, private val deviceId: String) {
    suspend fun execute(): Any {
        // Sixteen random bytes, encoded by EncodingUtils, make a new nonce on every call.
        val nonce = EncodingUtils.encode(Random.nextBytes(16))
        return when (val result = GamingWebSocketTokenFetcher(client, nonce).fetchToken()) {
            is GamingWebSocketTokenResult.Success -> AuthTokenResponse(StatusCode.OK, result.token, nonce)
            is GamingWebSocketTokenResult.Failure -> AuthTokenResponse(result.status, null, null)
        }
    }
}

/**
 * gwat and nonce are both set on OK and both null on failure.
 */
class AuthTokenResponse(val status: StatusCode, val gwat: String?, val nonce: String?)
