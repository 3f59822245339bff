package com.netflix.mediaclient.service

import com.netflix.mediaclient.android.app.ActivityTracker
import com.netflix.mediaclient.android.app.AppContext
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The SDK's platform: holds the agents, starts each one once the agents it depends on are ready,
 * and finds them for the rest of the SDK.
 */
class NetflixPlatform(private val agents: List<ServiceAgent>, private val ngpStore: NgpStoreApi) : AgentState {
    /** The game's activities as the SDK's screens track them; the start sets it before any agent starts. */
    @Volatile
    var activityTracker: ActivityTracker? = null

    val agentRegistry: AgentState
        get() = this

    /** The app's manager: the platform itself, whose app context is the activity tracker's foreground state. */
    val appManager: NetflixPlatform
        get() = this

    val appContext: AppContext
        get() = activityTracker as AppContext

    override fun <T> getAgent(type: Class<T>): T? = agents.firstOrNull { type.isInstance(it) }?.let { type.cast(it) }

    override fun getAgent(name: String): Agent? = agents.firstOrNull { it.getAgentName() == name }

    override fun getNgpStore() = ngpStore

    /** True once every agent is ready. */
    fun isInitialized() = agents.all { it.isReady() }

    private val appStateTracker = AppStateTracker()

    fun appStateTracker() = appStateTracker

    /** Agents without dependencies start at once; each other one when the last agent it names is ready. */
    fun initialize() {
        agents.forEach { it.setState(this) }
        agents.filter { it.getDependencies().isEmpty() }.forEach(::start)
    }

    /** Tells the listener once the user agent is ready; that init failed if it fails or there is none. */
    fun addInitializationListener(listener: InitializationListener) {
        val userAgent = getAgent(UserAgent::class.java) ?: return listener.onInitializationFailed(CommonStatus.INIT_FAILED)
        userAgent.addReadyListener(object : AgentReadyListener<Agent> {
            override fun onReady(agent: Agent) = listener.onInitialized(userAgent)

            override fun onFailed() = listener.onInitializationFailed(CommonStatus.INIT_FAILED)
        })
    }

    /** Waits for [addInitializationListener]'s answer: OK once the user agent is ready, else the failure. */
    suspend fun awaitReady(): Status = suspendCancellableCoroutine { cont ->
        addInitializationListener(object : InitializationListener {
            override fun onInitialized(userAgent: UserAgent) = cont.resume(CommonStatus.OK)

            override fun onInitializationFailed(status: Status) = cont.resume(status)
        })
    }

    private fun start(agent: ServiceAgent) {
        agent.initialize { done, status -> onAgentDone(done, status) }
    }

    private fun onAgentDone(done: Agent, status: Status) {
        for (dependent in agents.filter { done.getAgentName() in it.getDependencies() }) {
            if (status.isError()) {
                // An agent whose dependency failed can't start: it fails with that status.
                dependent.onInitComplete(status)
                onAgentDone(dependent, status)
            } else if (dependent.onDependencyInitialized(done.getAgentName())) {
                start(dependent)
            }
        }
    }
}

/** Told once the platform's user agent is ready, or that the platform's start failed. */
interface InitializationListener {
    fun onInitialized(userAgent: UserAgent)

    fun onInitializationFailed(status: Status)
}
