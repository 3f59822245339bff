/*
 * Requests a gaming WebSocket access token with a GraphQL mutation and returns a
 * GamingWebSocketTokenResult rather than throwing for server or Apollo errors. fetchToken builds a
 * Request from the query given to the constructor, sends it with graphQlClient.mutate, and picks
 * the outcome by the payload's __typename. One type yields the token and its lifetime, the other
 * maps the server's error code to a StatusCode, and any other type becomes UNKNOWN.
 * ApolloExceptions are caught and split into network and internal errors.
 */
package com.netflix.mediaclient.service.gaming.websocket

import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.mediaclient.StatusCode
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.Request
import com.netflix.nfgsdk.internal.graphql.data.type.DeepLinkSharedContext
import com.netflix.nfgsdk.internal.graphql.data.type.DeviceLocale
import com.netflix.nfgsdk.internal.graphql.data.type.NetworkConnection

class GamingWebSocketTokenFetcher(private val graphQlClient: GraphQLClient, private val query: String) {
    /**
     * Each call sends a new mutation; no token is kept between calls. This is a suspend function,
     * so it must be called from a coroutine.
     */
    suspend fun fetchToken(): GamingWebSocketTokenResult {
        val request = Request(query)
        return try {
            val response = graphQlClient.mutate(request)
            // A response with no data, or data with no response field, becomes an UNKNOWN failure
            // before any typename is checked.
            val payload = response.data?.response
                ?: return GamingWebSocketTokenResult.Failure(StatusCode.UNKNOWN, "network response null")
            // The mutation result is dispatched on its GraphQL __typename
            when (payload.__typename) {
                // If the typename matches but the success fragment is absent, the result is
                // INTERNAL_ERROR rather than UNKNOWN.
                DeviceLocale.type.name -> if (payload.onNGPGWATCreateSuccess != null) {
                    // expiresInSeconds is passed on as received and is not turned into a clock
                    // time.
                    GamingWebSocketTokenResult.Success(
                        payload.onNGPGWATCreateSuccess.token,
                        payload.onNGPGWATCreateSuccess.expiresInSeconds
                    )
                } else {
                    GamingWebSocketTokenResult.Failure(StatusCode.INTERNAL_ERROR, "response onNGPCreateGamingWebSocketAccessTokenSuccess null")
                }
                DeepLinkSharedContext.type.name -> if (payload.onNGPCreateGamingWebSocketAccessTokenFailure != null) {
                    // Three known codes map to their own StatusCodes. Any other code becomes
                    // UNKNOWN, with the code shown in the message.
                    when (payload.onNGPCreateGamingWebSocketAccessTokenFailure.code) {
                        NetworkConnection.PASSPORT_INVALID -> GamingWebSocketTokenResult.Failure(StatusCode.WEBSOCKET_GWAT_INVALID_PASSPORT, "gwat request with invalid credentials")
                        NetworkConnection.UNEXPECTED_INTERNAL_FAILURE -> GamingWebSocketTokenResult.Failure(StatusCode.INTERNAL_ERROR, "gwat failure at server")
                        NetworkConnection.FAILED_TO_CREATE_GAMING_WEBSOCKET_ACCESS_TOKEN -> GamingWebSocketTokenResult.Failure(StatusCode.WEBSOCKET_GWAT_FAILED_TO_CREATE, "gwat creation failure")
                        else -> GamingWebSocketTokenResult.Failure(StatusCode.UNKNOWN, "gwat failure unknown error code ${payload.onNGPCreateGamingWebSocketAccessTokenFailure.code}")
                    }
                } else {
                    GamingWebSocketTokenResult.Failure(StatusCode.INTERNAL_ERROR, "response onNGPCreateGamingWebSocketAccessTokenFailure null")
                }
                else -> GamingWebSocketTokenResult.Failure(StatusCode.UNKNOWN, "GraphQl response unknown type")
            }
        } catch (ex: ApolloException) {
            // ApolloNetworkException is a subtype of ApolloException, so it is tested first.
            // Exceptions of other types are not caught here and reach the caller.
            val code =
                if (ex is ApolloNetworkException) StatusCode.NETWORK_ERROR else StatusCode.INTERNAL_ERROR
            GamingWebSocketTokenResult.Failure(code, "gwat exception ${ex.message}")
        }
    }
}
