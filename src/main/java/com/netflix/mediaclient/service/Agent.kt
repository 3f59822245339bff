package com.netflix.mediaclient.service

import com.netflix.mediaclient.android.app.Status
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient

/** A part of the SDK that the platform starts, in order, and that others look up by class or name. */
interface Agent {
    fun getAgentName(): String
    fun getDependencies(): List<String>
    fun onDependencyInitialized(dependency: String): Boolean
    fun isReady(): Boolean
    fun isInitCalled(): Boolean
    fun getPlatformContext(): PlatformClientContext
    fun getGraphQLClient(): GraphQLClient
    fun addReadyListener(listener: AgentReadyListener<in Agent>)
}

interface AgentReadyListener<T> {
    fun onReady(agent: T)
    fun onFailed()
}

fun interface AgentInitListener {
    fun onStatus(agent: Agent, status: Status)
}
