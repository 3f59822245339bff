/*
 * Runs a single GraphQL query for the current player and returns its blocks list, or a
 * NetflixResult error. Missing data anywhere on the path from ngpCurrentPlayer to blocks falls
 * through to a -1 "Empty response from server" failure instead of an exception.
 */
package com.netflix.games.social.network

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.CpuMetricsCollector

internal class SocialListFetcher(
    private val api: GraphQLClient,
) {

    /**
     * A public mutable field, so callers can replace the query before fetch runs; fetch reads it
     * on each call.
     */
    @JvmField
    var query = CpuMetricsCollector()

    suspend fun fetch(): NetflixResult<List<CpuMetricsCollector.Block>?> {
        var response: ApolloResponse<CpuMetricsCollector.Data>? = null
        try {
            response = api.execute(query)
            response.dataAssertNoErrors.ngpCurrentPlayer?.onNGPCurrentPlayer?.blocks?.let {
                return NetflixResult.withData(it)
            }
        } catch (throwable: ApolloException) {
            var code = when (throwable) {
                is ApolloNetworkException -> -7
                else -> -1
            }

            var error = throwable.localizedMessage

            // The first GraphQL error of the response takes precedence over the exception
            val errors = response?.errors
            if (!errors.isNullOrEmpty()) {
                // When the response carries errors, the code is rebuilt from the first error's
                // reason extension alone. INPUT_EXCEEDED_SIZE_LIMIT gives -2001, and any other or
                // missing reason gives -7, even if the exception was not network related.
                code = when (errors[0].extensions?.get("reason")) {
                    "INPUT_EXCEEDED_SIZE_LIMIT" -> -2001
                    else -> -7
                }
                error = errors[0].message
            }

            return NetflixResult.withError(code, error)
        }
        return NetflixResult.withError(-1, "Empty response from server")
    }

    companion object
}
