package com.netflix.mediaclient.service.network

import com.netflix.mediaclient.service.Agent
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient

interface NetworkAgent : Agent {
    override fun getGraphQLClient(): GraphQLClient
}
