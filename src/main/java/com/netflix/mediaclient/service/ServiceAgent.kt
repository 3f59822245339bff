/*
 * Base class for agents that initialize once in a coroutine, track which named dependencies have
 * finished, and tell listeners whether the agent ended in success or failure. A caller calls
 * initialize, which runs doInit on the agent's own coroutine context. The completion status is
 * recorded only through onInitComplete or initCompleted, which the failure path here calls itself.
 * That status decides isReady and the failure check, and both addReadyListener and onInitComplete
 * use them to choose between onReady and onFailed. The agent's monitor guards status, initCalled
 * and the dependency map, and readyListeners is locked inside it.
 */
package com.netflix.mediaclient.service

import android.content.Context
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClLogger
import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import kotlin.coroutines.CoroutineContext

abstract class ServiceAgent(platformContext: PlatformClientContext,
                              private val dependencies: List<String>,
                              private val logger: ClLogger,
                              coroutineContext: CoroutineContext = Dispatchers.Default) : Agent, CoroutineScope
{
    private val platformContextField = platformContext
    private var initCalled = false
    private var initListener: AgentInitListener? = null
    private val readyListeners: MutableList<AgentReadyListener<in Agent>> = mutableListOf()
    // Each dependency name starts as unresolved (false); a name listed twice collapses into one
    // entry.
    private val dependencyStates: MutableMap<String, Boolean> = dependencies.associate { Pair(it, false) }.toMutableMap()
    private var status: Status? = null
    // Stays 0 until the init coroutine starts, so a completion reported before that logs the raw
    // Clock.now() as its duration.
    private var initStartTime = 0L

    private var state: AgentState? = null

    private val errorReporter = com.netflix.games.performance.crashreporting.CrashReporting.getCrashReporter()

    @JvmField
    var active = true

    fun getLogger() = logger
    open fun getState(): AgentState {
        // Throws until setState has supplied a state.
        return state ?: throw UninitializedPropertyAccessException()
    }

    val context: Context = platformContext.getContext()
    val packageName: String = context.packageName

    @Throws(JSONException::class)
    protected abstract fun doInit()
    // True only when a status has been recorded and it reports an error, so it is false both
    // before completion and on success.
    private fun hasStatusReady(): Boolean {
        synchronized(this) {
            return status?.isError() ?: false
        }
    }
    // With an empty dependency list this returns true at once; otherwise every entry must have
    // been marked by onDependencyInitialized.
    private fun areAllDependenciesResolved(): Boolean {
        synchronized(this) {
            if (dependencies.isNotEmpty()) {
                Log.d(SERVICE_AGENT, "areAllDependenciesResolved:: ${dependencies.size} dependencies exist ${dependencyStates.size} for ${getAgentName()}, hashcode ${hashCode()}")
                dependencyStates.forEach {
                    Log.d(
                        SERVICE_AGENT,
                        "areAllDependenciesResolved::  Agent ${getAgentName()}: dependency: ${it.key}, initialized: ${it.value}"
                    )
                }
                if (dependencyStates.values.any { !it }) {
                    Log.d(SERVICE_AGENT, "areAllDependenciesResolved:: for ${getAgentName()} false")
                    return false
                }
                Log.d(SERVICE_AGENT, "areAllDependenciesResolved:: for ${getAgentName()} true")
                return true
            } else {
                Log.d(SERVICE_AGENT, "areAllDependenciesResolved:: no dependencies")
            }
            return true
        }
    }

    @Synchronized
    final override fun onDependencyInitialized(dependency: String): Boolean {
        // Rejects the agent's own name and any name not in the constructor's list, so the map
        // never gains new keys; repeating a known name just sets it true again.
        if (dependency == null || dependency.equals(getAgentName(), ignoreCase = true) || !dependencies.contains(dependency)) {
            throw java.lang.IllegalArgumentException("$dependency is not dependency of service agent: ${getAgentName()}")
        }

        dependencyStates[dependency] = true
        // Returns true only on the call that completes the set (and on any repeat after that), for
        // example dependencies [A, B]: marking A gives false, then marking B gives true.
        return areAllDependenciesResolved()
    }

    final override fun isReady(): Boolean {
        synchronized(this) {
            return status?.isSucceeded() ?: false
        }
    }

    @Synchronized
    fun initialize(listener: AgentInitListener) {
        Log.d(SERVICE_AGENT, "Request to init agent: ${getAgentName()}")
        // A second call is a no-op in release builds and throws only in debug builds, so the
        // listener from the first call stays the one notified.
        if (initCalled) {
            // Indicate that this is error!
            val stateCheckException = IllegalStateException("${getAgentName()} init already called!")
            if (com.netflix.mediaclient.util.DebugUtils.isDebugBuild()) {
                throw stateCheckException
            }
            return
        }
        initCalled = true
        initListener = listener
        // Runs on this agent's coroutineContext (Dispatchers.Default unless given), so initialize
        // returns before doInit runs.
        launch {
            Log.d(SERVICE_AGENT, "Initializing agent: ${getAgentName()}")
            initStartTime = Clock.now()
            try {
                doInit()
            } catch (t: Throwable) {
                val message = "Failed to initialize agent ${getAgentName()}"
                errorReporter.leaveBreadcrumb("$message, Throwable=${t.message}")
                errorReporter.logHandledException(t)
                Log.e(SERVICE_AGENT, t, message)
                val failureStatus: Status = CommonStatus.INTERNAL_ERROR
                // The event's error details carry the status code's name and numeric value, the
                // stack trace and the failure message.
                getLogger().logEvent(
                    ErrorOccurred(
                        null,
                        ErrorType.drm,
                        null,
                        ErrorDetails(
                            failureStatus.getStatusCode().name,
                            failureStatus.getStatusCode().getValue().toString(),
                            true,
                            Log.getStackTraceString(t),
                            arrayOf(message)
                        ),
                        NetflixPlatformProvider.getGamePlaySessionId(),
                        NetflixPlatformProvider.getGameSdkType(),
                        null
                    )
                )
                onInitComplete(failureStatus)
            }
        }
    }

    override fun getGraphQLClient(): GraphQLClient {
        // Throws if the network agent is absent or has not built its repository yet.
        val networkAgent = getState().getAgent(NetworkAgent::class.java) ?: throw IllegalStateException("Network agent not initialized")
        // A new client is built on each call around the network agent's repository.
        return GraphQLClient(networkAgent.getGraphQLRepository())
    }

    final override fun getPlatformContext() = platformContextField

    final override fun isInitCalled() = initCalled

    override val coroutineContext: CoroutineContext = coroutineContext

    final override fun addReadyListener(listener: AgentReadyListener<in Agent>) {
        // A finished agent notifies on Main at once: onReady on success, onFailed on error.
        if (isReady()) {
            launch (Dispatchers.Main){
                listener.onReady(this@ServiceAgent)
            }
        } else if (hasStatusReady()) {
            launch (Dispatchers.Main){
                listener.onFailed()
            }
        } else {
            launch(Dispatchers.Default) {
                // Still pending, so the listener is queued. The status is checked again after adding
                // so a completion that landed between the checks and the add is not missed; that
                // delivery runs on Default, not Main.
                synchronized(this@ServiceAgent) {
                    // The agent monitor is taken before readyListeners here, the same order
                    // onInitComplete uses (it is @Synchronized, then locks readyListeners), so the
                    // two cannot deadlock, and this block cannot interleave with a completion.
                    synchronized(readyListeners) {
                        // When the status is already an error, the listener is still added first,
                        // so the remove after onFailed is what keeps it out of the list.
                        if (readyListeners.add(listener) && isReady()) {
                            listener.onReady(this@ServiceAgent)
                            readyListeners.remove(listener)
                        } else if (hasStatusReady()) {
                            listener.onFailed()
                            readyListeners.remove(listener)
                        }
                    }
                }
            }
        }
    }

    open fun setState(agentState: AgentState) {
        state = agentState
    }

    final override fun getDependencies(): List<String> {
        return dependencies
    }

    @Synchronized
    fun onInitComplete(initStatus: Status) {
        // Recording the status first makes isReady and hasStatusReady below reflect this
        // completion.
        status = initStatus
        // For example, initStartTime 1000 and now 1250 log took=250.
        val timeTaken = Clock.now() - initStartTime
        if (initStatus.getStatusCode().isFailure()) {
            val errorMsg = "Failed to initialize agent ${getAgentName()}, status=${initStatus.getStatusCode().name}"
            Log.w(SERVICE_AGENT, errorMsg)
            errorReporter.leaveBreadcrumb(errorMsg)
        }
        Log.d(SERVICE_AGENT, "${getAgentName()} InitComplete errorCode=${initStatus.getStatusCode().getValue()} took=$timeTaken")
        val listener = initListener
        if (listener != null) {
            // The init listener hears every completion, failures included, on the Main dispatcher.
            launch(Dispatchers.Main) {
                listener.onStatus(this@ServiceAgent, initStatus)
            }
        }
        // Each queued listener gets onReady or onFailed on Main, and the list is then emptied so a
        // listener is served at most once.
        synchronized(readyListeners) {
            readyListeners.forEach {
                if (isReady()) {
                    launch(Dispatchers.Main){
                        it.onReady(this@ServiceAgent)
                    }
                } else if (hasStatusReady()) {
                    launch(Dispatchers.Main) {
                        it.onFailed()
                    }
                } else {
                    // A status that is neither succeeded nor an error throws here while listeners
                    // are queued, and the list is then left uncleared.
                    throw IllegalArgumentException("Invalid state!")
                }
            }
            readyListeners.clear()
        }
    }

    // Same as onInitComplete, under a second name.
    fun initCompleted(status: Status) = onInitComplete(status)

    companion object {
        private const val SERVICE_AGENT = "nf_agent"
    }
}
