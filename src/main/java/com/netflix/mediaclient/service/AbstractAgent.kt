/*
 * Adapts ServiceAgent so subclasses take the registry through attach and give their name through
 * getName; the registry setter, agent name and log tag all route through those two. The remaining
 * members re-expose ServiceAgent's own calls under other names.
 */
package com.netflix.mediaclient.service

import com.netflix.games.cl.ClLogger
import com.netflix.nfgsdk.internal.PlatformClientContext

/** Base of the agents that are told their registry through [attach] and name themselves through [getName]. */
abstract class AbstractAgent(context: PlatformClientContext, plugins: List<String>, @JvmField protected val logger: ClLogger) :
    ServiceAgent(context, plugins, logger) {
    open fun attach(st: AgentRegistry) = super.setState(st)

    /**
     * Final so every registry set on this agent passes through attach; an attach override must
     * still call super to have ServiceAgent store it.
     */
    final override fun setState(agentState: AgentState) = attach(agentState)

    abstract fun getName(): String

    override fun getAgentName() = getName()

    /**
     * For example, an agent named "user" logs under "nf_user".
     */
    protected val logTag: String get() = "nf_" + getName()

    @get:JvmName("platformClientContext")
    val platformContext: PlatformClientContext get() = getPlatformContext()

    @get:JvmName("graphQLClient")
    val graphQLClient get() = getGraphQLClient()

    fun isInitialized() = isReady()
}
