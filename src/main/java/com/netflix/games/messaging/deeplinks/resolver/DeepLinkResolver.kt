/*
 * Trims a received link, asks the sender for its context, and pairs the trimmed URL with the
 * result, dropping the request id.
 */
package com.netflix.games.messaging.deeplinks.resolver

import com.netflix.games.NetflixResult
import com.netflix.games.messaging.deeplinks.DeepLinkContext
import com.netflix.games.messaging.deeplinks.sender.DeepLinkSender
import com.netflix.mediaclient.service.user.UserAgent

/** Reads a received link's context from the server. */
class DeepLinkResolver(private val userAgent: UserAgent, private val sender: DeepLinkSender) {
    class Resolved(private val url: String, private val result: NetflixResult<DeepLinkContext>) {
        fun url() = url
        fun result() = result
    }

    /**
     * The trimmed URL is both sent and returned, so callers can log the exact URL the server saw.
     */
    suspend fun resolve(url: String) = url.trim().let { Resolved(it, sender.getLinkContext(it).result) }
}
