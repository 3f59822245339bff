/*
 * Sends chat mutations through a new SocialNetworkClientImpl wired to the platform UserAgent's
 * GraphQL client. Each operation packs a player id and a request id into ChatInput and hands it to
 * chat, which maps the answer to a result.
 */
package com.netflix.games.social.network

import com.netflix.games.NetflixResult
import com.netflix.games.social.ui.models.ChatMetric
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.NgpChatMutation
import com.netflix.nfgsdk.internal.graphql.request.DeleteChatRequest

/** The member [profile]'s chat [metric], sent as request [requestId] (NgpChatMetric). */
class ChatMetricOperation(private val profile: UserProfile?, private val metric: ChatMetric, private val requestId: String) {
    /**
     * metric.diff() fills ChatInput's playerId slot. A null profile makes chat fall back to the
     * agent's current profile.
     */
    suspend fun getMetric() = chat("NgpChatMetric", ChatInput(metric.diff(), requestId), profile?.profileGuid)
}

/** Deletes the member's chat [request] names (NgpChatDelete). */
class DeleteChatOperation(private val request: DeleteChatRequest, private val requestId: String) {
    suspend fun execute() = chat("NgpChatDelete", ChatInput(request.playerId, requestId), null)
}

private data class ChatInput(val playerId: String, val requestId: String)

/** Sends the chat mutation [operation] as the signed-in member ([profileGuid], else his current profile). */
private suspend fun chat(operation: String, input: ChatInput, profileGuid: String?): NetflixResult<SocialOperationResult> {
    /**
     * Without a platform or a UserAgent, the call stops with error -3 before any client is built.
     */
    val userAgent = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgent::class.java) ?: return NetflixResult.withError(-3)
    return SocialNetworkClientImpl().apply { setGraphQLClient(userAgent.getGraphQLClient()) }.run {
        call { client ->
            val answer = client.mutate(NgpChatMutation(operation, input), profileGuid ?: userAgent.currentProfileGuid).dataAssertNoErrors.answer
            // On success, returns the answered player id, or the input's id when the server omits
            // it. Otherwise the error's description, or else the answer's type name, becomes the
            // -1 error text.
            resultOf(answer.onSuccess?.let { SocialOperationResult(it.playerId ?: input.playerId) }, answer.onError?.description ?: answer.__typename)
        }
    }
}
