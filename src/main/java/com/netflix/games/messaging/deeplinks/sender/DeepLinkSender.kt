/*
 * Sends link creation and context lookups through the platform user agent's GraphQL client,
 * wrapping each call in a request object that carries the log tag.
 */
package com.netflix.games.messaging.deeplinks.sender

import com.netflix.games.ResultWithRequestId
import com.netflix.games.messaging.deeplinks.DeepLinkContext
import com.netflix.games.messaging.deeplinks.requests.LinkContextFetcher
import com.netflix.games.messaging.deeplinks.requests.LinkGenerator
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import java.net.URL

/** Sends the link requests to the server. */
interface DeepLinkSender {
    suspend fun generateLink(payload: String?): ResultWithRequestId<URL>
    suspend fun getLinkContext(url: String): ResultWithRequestId<DeepLinkContext>
}

/** Sends them as the player signed in when deep links were first used ([profile]). */
class DeepLinkMessenger(private val profile: UserProfile?) : DeepLinkSender {
    /**
     * Looked up on every call and asserted non-null, so a call made before the platform and its
     * user agent exist throws NullPointerException.
     */
    private fun client() = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(UserAgentImpl::class.java)!!.getGraphQLClient()

    /**
     * The URL of the created link comes back with the id of the request that made it.
     */
    override suspend fun generateLink(payload: String?) = LinkGenerator(client(), TAG, "", payload).generateLink()

    override suspend fun getLinkContext(url: String) = LinkContextFetcher(client(), TAG, "", url).getLinkContext()

    private companion object {
        const val TAG = "nf_deeplinks"
    }
}
