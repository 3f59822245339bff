/*
 * Sends one acknowledgement mutation for a fixed list of social player entries and turns the reply
 * into a NetflixResult. The mutation is built in the constructor. acknowledgeFriend sends it and
 * branches on the returned __typename: success hands back the constructor's entries, and error or
 * unknown types fail with code -1. Apollo exceptions become -7 for network failures and -1
 * otherwise.
 */
package com.netflix.games.social.network

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.type.AcknowledgeNotificationInput
import com.netflix.nfgsdk.internal.graphql.data.type.AcknowledgeNotificationError
import com.netflix.nfgsdk.internal.graphql.data.type.AcknowledgeNotificationSuccess
import com.netflix.nfgsdk.internal.graphql.data.type.SocialErrorOutcome
import java.time.Instant

internal class FriendAcknowledger(private val api: GraphQLClient, private val entries: List<SocialPlayerEntry>) {

    /**
     * Each entry becomes one input pairing its ucid with the current instant as an ISO-8601
     * string. These are taken once, at construction, so every call to acknowledgeFriend resends
     * the same timestamps. An empty list still yields a mutation, with no inputs.
     */
    private val mutation = com.netflix.nfgsdk.internal.graphql.data.AcknowledgeFriendMutation(entries.map { entry ->
        AcknowledgeNotificationInput(entry.ucid, Optional.Present(Instant.now().toString()))
    })

    suspend fun acknowledgeFriend(): NetflixResult<List<SocialPlayerEntry>?> {
        // Kept outside try so the catch block can read errors from a response that did arrive; if
        // mutate throws, it stays null and the exception's own message is used.
        var metric: ApolloResponse<com.netflix.nfgsdk.internal.graphql.data.AcknowledgeFriendMutation.Data>? = null
        try {
            metric = api.mutate(mutation)
            val data = metric.dataAssertNoErrors.ngpSocial_acknowledgeFriend
            when (data.__typename) {
                AcknowledgeNotificationError.type.name -> {
                    // The notification error's message wins over the error outcome's. The fixed text is used
                    // only when both are null.
                    data.onNGPSocial_AcknowledgeNotificationError?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    data.onNGPSocial_ErrorOutcome?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge friend")
                }
                AcknowledgeNotificationSuccess.type.name -> {
                    return NetflixResult.withData(entries)
                }
                // Same lookup order and fallback text as the error branch above.
                SocialErrorOutcome.type.name -> {
                    data.onNGPSocial_AcknowledgeNotificationError?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    data.onNGPSocial_ErrorOutcome?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge friend")
                }
                else -> {
                    return NetflixResult.withError(-1, "Unknown type: ${data.__typename} returned")
                }
            }
        } catch (throwable: ApolloException) {
            val code = when (throwable) {
                is ApolloNetworkException -> -7
                else -> -1
            }

            var error = throwable.localizedMessage

            val errors = metric?.errors
            if (!errors.isNullOrEmpty()) {
                // The first GraphQL error's message replaces the exception's message, while the
                // code still depends only on the exception type.
                error = errors[0].message
            }

            return NetflixResult.withError(code, error)
        }
    }
}
