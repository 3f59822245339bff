package com.netflix.nfgsdk.internal.graphql.repository

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.mediaclient.service.network.DataRequestSender
import com.netflix.mediaclient.service.webclient.AuthorizationProvider
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import java.util.UUID
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Sends GraphQL operations through the network agent's queue and waits for their answers. A request
 * that fails on the network answers with an [ApolloNetworkException] in the response.
 */
class GraphQLRepository(private val authorization: AuthorizationProvider, private val sender: DataRequestSender) {
    suspend fun <D : Operation.Data> execute(operation: Operation<D>, profileGuid: String? = null, requestUuid: UUID = UUID.randomUUID()): ApolloResponse<D> =
        suspendCancellableCoroutine { cont ->
            @Suppress("UNCHECKED_CAST")
            val request = NetflixApolloMslVolleyRequest(operation, profileGuid, requestUuid, { cont.resume(it as ApolloResponse<D>) }) { error ->
                cont.resume(
                    ApolloResponse.Builder(operation, requestUuid)
                        .exception(ApolloNetworkException(error.message ?: error.javaClass.simpleName, error))
                        .build()
                )
            }
            cont.invokeOnCancellation { request.cancel() }
            // A request the agent parks (the message-security layer isn't ready) is sent when it is.
            sender.addDataRequest(request)
        }
}
