package com.netflix.nfgsdk.internal.graphql.client

/** The SDK's GraphQL client (the transport issue gives it its calls). */
class GraphQLClient
