/*
 * Holds either a token with its lifetime in seconds, or a failure status with a message.
 */
package com.netflix.mediaclient.service.gaming.websocket

import com.netflix.mediaclient.StatusCode

/** The outcome of a GWAT request. */
sealed class GamingWebSocketTokenResult {
    data class Success(val token: String, val expiresInSeconds: Int) : GamingWebSocketTokenResult()

    data class Failure(val status: StatusCode, val message: String) : GamingWebSocketTokenResult()
}
