package com.netflix.nfgsdk.internal.graphql.client

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Query
import com.netflix.nfgsdk.internal.graphql.repository.GraphQLRepository
import java.util.UUID

/**
 * The SDK's GraphQL client: queries and mutations, sent through the network agent's repository. A request
 * that fails on the network throws its ApolloNetworkException, which the callers catch.
 */
class GraphQLClient(private val repository: GraphQLRepository) {
    suspend fun <D : Query.Data> execute(query: Query<D>, profileId: String? = null): ApolloResponse<D> =
        repository.execute(query, profileId).also { response -> response.exception?.let { throw it } }

    suspend fun <D : Mutation.Data> mutate(mutation: Mutation<D>, profileId: String? = null): ApolloResponse<D> =
        repository.execute(mutation, profileId).also { response -> response.exception?.let { throw it } }

    /** A mutation sent under the caller's request id (a UUID), which its answer carries as its requestUuid. */
    suspend fun <D : Mutation.Data> executeMutation(mutation: Mutation<D>, requestId: String): ApolloResponse<D> =
        repository.execute(mutation, null, UUID.fromString(requestId)).also { response -> response.exception?.let { throw it } }
}
