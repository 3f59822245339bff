/*
 * Gives agents built without arguments what the Agent interface asks for: init stores the platform
 * context and registry, runs the subclass's initialize, then marks the agent ready and tells
 * waiting listeners. Lookups of other agents and the GraphQL client go through the stored
 * registry, so they need init to have run first.
 */
package com.netflix.mediaclient.service

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import java.util.UUID

/**
 * Base of the agents built without arguments (the MSL agent): the platform attaches its context and
 * registry through [init], which runs [initialize]; the agent is ready once that has returned.
 */
abstract class BaseAgent : Agent {
    /**
     * Reading this, the registry or the SDK context before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var platformContext: PlatformClientContext
    private lateinit var agentContext: AgentState
    private lateinit var sdkContext: SdkContext
    private val requestTracker = RequestTracker()
    private val requests = mutableListOf<Any>()
    private val readyListeners = mutableListOf<AgentReadyListener<in Agent>>()
    private var initCalled = false
    private var ready = false

    open fun initialize() = Unit

    /**
     * Defaults to the class's simple name, which is also the agent name and the log tag in
     * handleFailure.
     */
    open fun getName(): String = javaClass.simpleName

    fun init(context: PlatformClientContext, registry: AgentState) {
        platformContext = context
        agentContext = registry
        sdkContext = SdkContext(context)
        initCalled = true
        initialize()
        // Ready is set only after initialize returns, so if it throws the agent stays unready and
        // queued listeners are never told.
        ready = true
        readyListeners.forEach { it.onReady(this) }
    }

    fun getSdkContext(): SdkContext = sdkContext

    fun getAgentContext(): AgentState = agentContext

    fun getDeviceAuthState(): DeviceAuthAgent? = agentContext.getAgent(DeviceAuthAgent::class.java)

    fun getUserAgent(): UserAgent? = agentContext.getAgent(UserAgent::class.java)

    fun getRequestTracker(): RequestTracker = requestTracker

    /** Keeps the requests this agent has prepared. */
    fun addRequest(request: Any) {
        // Adds take the list's own lock, so adds from several threads don't interleave.
        synchronized(requests) { requests.add(request) }
    }

    fun handleFailure(status: Status, contextId: String, error: Throwable) {
        Log.error(getName(), error, "${status.getStatusCode()} in context $contextId")
    }

    override fun getAgentName(): String = getName()
    /**
     * Declares no dependencies and answers true to every dependency report.
     */
    override fun getDependencies(): List<String> = emptyList()
    override fun onDependencyInitialized(dependency: String): Boolean = true
    override fun isReady(): Boolean = ready
    override fun isInitCalled(): Boolean = initCalled
    override fun getPlatformContext(): PlatformClientContext = platformContext

    override fun getGraphQLClient(): GraphQLClient {
        // Makes a new GraphQL client on each call over the network agent's repository; throws when
        // the registry has no network agent.
        val networkAgent = agentContext.getAgent(NetworkAgent::class.java) ?: throw IllegalStateException("Network agent not initialized")
        return GraphQLClient(networkAgent.getGraphQLRepository())
    }

    override fun addReadyListener(listener: AgentReadyListener<in Agent>) {
        // An agent that is already ready answers at once; otherwise the listener waits in the list
        // for init. Nothing here calls onFailed.
        if (ready) listener.onReady(this) else readyListeners.add(listener)
    }

    /** The SDK context an agent's failures are reported in, told apart by its id. */
    class SdkContext(val platformContext: PlatformClientContext) {
        /**
         * A fresh random UUID for each SdkContext, so each init gets its own id.
         */
        private val contextId = UUID.randomUUID().toString()
        fun getContextId(): String = contextId
    }

    /** Counts the requests an agent has sent on. */
    class RequestTracker {
        /**
         * Only onRequest changes the count, adding one per call.
         */
        @Volatile var count = 0
            private set
        fun onRequest() { count++ }
    }
}
