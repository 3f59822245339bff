/*
 * Requests an authorization code through one GraphQL mutation and returns it as a result. Every
 * outcome other than the response's success member goes down one shared error path.
 */
package com.netflix.nfgsdk.internal.auth

import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.ErrorListener
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.NgpVendPlayerAuthorizationCodeMutation

/** Vends the signed-in player's authorization code. A failure (-7 on the network, else -1) is also told to [listener]. */
internal class AuthCodeFetcher(private val client: GraphQLClient, private val listener: ErrorListener) {
    suspend fun fetch(): NetflixResult<String> {
        val (code, details) = try {
            val answer = client.mutate(NgpVendPlayerAuthorizationCodeMutation()).dataAssertNoErrors.ngpVendPlayerAuthorizationCode
            // A success member ends the call at once through a non-local return. The error path
            // below is reached only by an error member, an unknown response type or a caught
            // exception.
            answer.onNGPVendPlayerAuthorizationCodeSuccess?.let { return NetflixResult.withData(it.code) }
            -1 to (answer.onNGPVendPlayerAuthorizationCodeError?.description ?: "Unknown response type: ${answer.__typename}")
        } catch (e: ApolloException) {
            (if (e is ApolloNetworkException) -7 else -1) to e.localizedMessage
        }
        listener.onError(code, details)
        return NetflixResult.withError(code, details)
    }
}
