package com.netflix.games.social.network

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Optional
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.nfgsdk.internal.graphql.data.type.BridgeMessageReceived
import com.netflix.nfgsdk.internal.graphql.data.type.BridgeMessageSent
import com.netflix.nfgsdk.internal.graphql.data.type.InitializationRestart
import com.netflix.nfgsdk.internal.graphql.data.type.UnrecoverableError
import java.time.Instant

internal class InvitationAcknowledger(private val api: com.netflix.nfgsdk.internal.graphql.b.set, private val entries: List<SocialPlayerEntry>) {

    /**
     * Created with the instance, so retries of acknowledgeInvitation reuse the same timestamps,
     * one Instant.now() per entry.
     */
    private val mutation = com.netflix.nfgsdk.internal.graphql.data.set(entries.map { entry ->
        InitializationRestart(entry.ucid, Optional.Present(Instant.now().toString()))
    })

    suspend fun acknowledgeInvitation(): NetflixResult<List<SocialPlayerEntry>?> {
        var response: ApolloResponse<com.netflix.nfgsdk.internal.graphql.data.set.putMetric>? = null
        try {
            response = api.putMetric(mutation)
            val metric = response.dataAssertNoErrors.putMetric
            // Compared by enum constant name, so any status string not listed here falls to the
            // else branch.
            when (metric.CompositeMetrics) {
                BridgeMessageSent.CompositeMetrics.putMetric().name -> {
                    // The message from metric.set is tried before the one from metric.diff. The
                    // fixed text applies only when neither exists.
                    metric.`set`?.getMetric?.let { return NetflixResult.withError(-1, it) }
                    metric.diff?.`set`?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge invitation")
                }
                UnrecoverableError.putMetric.diff().name -> {
                    // This branch returns the entries passed to the constructor, not anything read
                    // from the response.
                    return NetflixResult.withData(entries)
                }
                BridgeMessageReceived.set.diff().name -> {
                    metric.`set`?.getMetric?.let { return NetflixResult.withError(-1, it) }
                    metric.diff?.`set`?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge invitation")
                }
                else -> {
                    return NetflixResult.withError(-1, "Unknown type: ${metric.CompositeMetrics} returned")
                }
            }
        } catch (throwable: ApolloException) {
            val code = when (throwable) {
                is ApolloNetworkException -> -7
                else -> -1
            }

            var error = throwable.localizedMessage

            // The first GraphQL error supplies the message only. The code stays as chosen above.
            val errors = response?.errors
            if (!errors.isNullOrEmpty()) {
                error = errors[0].message
            }

            return NetflixResult.withError(code, error)
        }
    }
}
