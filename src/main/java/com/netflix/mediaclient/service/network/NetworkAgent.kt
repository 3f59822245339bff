/*
 * Joins the agent lifecycle with request queuing through DataRequestSender, and exposes the
 * GraphQL repository, default timeout in milliseconds, network config and authorization provider
 * that request code reads.
 */
package com.netflix.mediaclient.service.network

import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.webclient.AuthorizationProvider
import com.netflix.nfgsdk.internal.graphql.repository.GraphQLRepository

/** The agent that sends the SDK's requests. */
interface NetworkAgent : Agent, DataRequestSender {
    fun getGraphQLRepository(): GraphQLRepository
    fun getDefaultTimeoutMs(): Int
    fun getNetConfig(): NetworkConfig
    fun getAuthHelper(): AuthorizationProvider
}
