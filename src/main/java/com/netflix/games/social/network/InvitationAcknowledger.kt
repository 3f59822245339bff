/*
 * Acknowledges the invitations behind a fixed list of social player entries with one GraphQL
 * mutation and reports the outcome as a NetflixResult. The mutation is assembled in the
 * constructor. acknowledgeInvitation sends it and switches on the payload's __typename: it returns
 * the constructor's entries on success and code -1 for the error types or any unrecognised type.
 * Apollo exceptions map to -7 when network related and -1 otherwise.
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

internal class InvitationAcknowledger(private val api: GraphQLClient, private val entries: List<SocialPlayerEntry>) {

    /**
     * There is one input per entry, pairing its ucid with Instant.now() as an ISO-8601 string.
     * These are evaluated once here, so repeated acknowledgeInvitation calls send the timestamps
     * of construction. An empty entries list still produces and sends a mutation with no inputs.
     */
    private val mutation = com.netflix.nfgsdk.internal.graphql.data.AcknowledgeInvitationMutation(entries.map { entry ->
        AcknowledgeNotificationInput(entry.ucid, Optional.Present(Instant.now().toString()))
    })

    suspend fun acknowledgeInvitation(): NetflixResult<List<SocialPlayerEntry>?> {
        // Declared before try so a received response stays visible in the catch block; it remains
        // null when mutate throws.
        var response: ApolloResponse<com.netflix.nfgsdk.internal.graphql.data.AcknowledgeInvitationMutation.Data>? = null
        try {
            response = api.mutate(mutation)
            val metric = response.dataAssertNoErrors.ngpSocial_acknowledgeInvitation
            when (metric.__typename) {
                AcknowledgeNotificationError.type.name -> {
                    // The notification error's message is tried before the error outcome's. The
                    // fixed text applies only when neither exists.
                    metric.onNGPSocial_AcknowledgeNotificationError?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    metric.onNGPSocial_ErrorOutcome?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge invitation")
                }
                AcknowledgeNotificationSuccess.type.name -> {
                    return NetflixResult.withData(entries)
                }
                // Mirrors the error branch: the notification error message, then the error outcome
                // message, then the fixed text.
                SocialErrorOutcome.type.name -> {
                    metric.onNGPSocial_AcknowledgeNotificationError?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    metric.onNGPSocial_ErrorOutcome?.developerMessage?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge invitation")
                }
                else -> {
                    // The unrecognised type name is put into the message, so this failure can be
                    // told apart from the known error cases.
                    return NetflixResult.withError(-1, "Unknown type: ${metric.__typename} returned")
                }
            }
        } catch (throwable: ApolloException) {
            val code = when (throwable) {
                is ApolloNetworkException -> -7
                else -> -1
            }

            var error = throwable.localizedMessage

            val errors = response?.errors
            if (!errors.isNullOrEmpty()) {
                error = errors[0].message
            }

            return NetflixResult.withError(code, error)
        }
    }
}
