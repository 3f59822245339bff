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

internal class FriendAcknowledger(private val api: com.netflix.nfgsdk.internal.graphql.b.set, private val entries: List<SocialPlayerEntry>) {

    /**
     * Built once per instance, so every call of acknowledgeFriend resends the timestamps taken at
     * construction. Each entry gets its own Instant.now().
     */
    private val mutation = com.netflix.nfgsdk.internal.graphql.data.getMetric(entries.map { entry ->
        InitializationRestart(entry.ucid, Optional.Present(Instant.now().toString()))
    })

    suspend fun acknowledgeFriend(): NetflixResult<List<SocialPlayerEntry>?> {
        var metric: ApolloResponse<com.netflix.nfgsdk.internal.graphql.data.getMetric.putMetric>? = null
        try {
            metric = api.putMetric(mutation)
            val data = metric.dataAssertNoErrors.diff
            // The status is a string matched against enum constant names, so any other status goes
            // to the else branch.
            when (data.`set`) {
                BridgeMessageSent.CompositeMetrics.putMetric().name -> {
                    // The putMetric message wins over the getMetric one. The fixed text is used
                    // only when both are null.
                    data.putMetric?.CompositeMetrics?.let { return NetflixResult.withError(-1, it) }
                    data.getMetric?.CompositeMetrics?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge friend")
                }
                UnrecoverableError.putMetric.diff().name -> {
                    // Only this branch returns data, and that data is the constructor's entries,
                    // unchanged.
                    return NetflixResult.withData(entries)
                }
                BridgeMessageReceived.set.diff().name -> {
                    data.putMetric?.CompositeMetrics?.let { return NetflixResult.withError(-1, it) }
                    data.getMetric?.CompositeMetrics?.let { return NetflixResult.withError(-1, it) }
                    return NetflixResult.withError(-1, "Failed to acknowledge friend")
                }
                else -> {
                    return NetflixResult.withError(-1, "Unknown type: ${data.`set`} returned")
                }
            }
        } catch (throwable: ApolloException) {
            val code = when (throwable) {
                is ApolloNetworkException -> -7
                else -> -1
            }

            var error = throwable.localizedMessage

            // A GraphQL error replaces only the message. The code keeps the value chosen above,
            // with no size-limit mapping.
            val errors = metric?.errors
            if (!errors.isNullOrEmpty()) {
                error = errors[0].message
            }

            return NetflixResult.withError(code, error)
        }
    }
}
