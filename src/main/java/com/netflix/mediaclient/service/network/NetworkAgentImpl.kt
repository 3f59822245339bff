/*
 * Routes outgoing data requests into one Volley queue and hands out a GraphQL repository built
 * over this sender. doInit must run first: it builds the repository through the injected factory,
 * registers a ready listener on the MslProvider agent, then creates and starts a cache-less "msl"
 * queue backed by an MslHttpStack. addDataRequest dispatches by request type. MSL requests wait in
 * pendingRequests until the MSL agent is ready, then agentListener replays them. HTTPS requests
 * get a retry policy and their collaborating agents before being queued.
 */
package com.netflix.mediaclient.service.network

import android.os.Build
import android.text.TextUtils
import com.netflix.android.volley.RequestQueue
import com.netflix.android.volley.toolbox.NoCache
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.net.speed.NetworkSpeedControl
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.deviceauth.authHelper
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import com.netflix.mediaclient.service.msl.volley.MslHttpStack
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.AuthorizationProvider
import com.netflix.mediaclient.service.webclient.volley.HttpsVolleyRequest
import com.netflix.mediaclient.servicemgr.NetflixDataRequest
import com.netflix.mediaclient.util.NetworkSpeedSettings
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.impl.request.NetflixApolloMslVolleyRequest
import com.netflix.nfgsdk.internal.graphql.repository.GraphQLRepository
import java.util.Collections

class NetworkAgentImpl(
    platformContext: PlatformClientContext,
    tags: List<String>,
    logger: ClLogger,
    private val requestFactory: (authHelper, DataRequestSender) -> GraphQLRepository,
    private val netConfig: NetworkConfig
) : ServiceAgent(platformContext, tags, logger), NetworkAgent {
    /**
     * Stays null until doInit, so getGraphQLRepository throws before init.
     */
    private var graphQLRepository: GraphQLRepository? = null
    /**
     * Null until doInit. addDataRequest asserts it non-null with !!, so a request that reaches the
     * queue before init throws NullPointerException.
     */
    private var requestQueue: RequestQueue? = null
    @JvmField
    var authHelper: authHelper = com.netflix.mediaclient.service.deviceauth.authHelper(platformContext)
    /**
     * 10000 ms serves as both the MslHttpStack timeout and the HTTPS retry-policy timeout.
     */
    private val defaultTimeoutMs: Int = 10000
    /**
     * The list itself is synchronized, but compound steps such as copy-then-clear still take its
     * lock explicitly.
     */
    private val pendingRequests =
        Collections.synchronizedList(ArrayList<MSLVolleyRequest<*>>())

    // MSL requests saved while the MSL agent was not ready are dropped on failure and resent once it is ready
    private val agentListener = object : AgentReadyListener<Agent> {
        override fun onFailed() {
            synchronized(pendingRequests) {
                pendingRequests.clear()
            }
        }

        override fun onReady(agent: Agent) {
            // Copying and clearing under one lock means a request added concurrently is neither
            // lost nor replayed twice, and replay then runs without holding the list lock.
            val toReplay = synchronized(pendingRequests) {
                val copy = ArrayList(pendingRequests)
                pendingRequests.clear()
                copy
            }
            for (request in toReplay) {
                // Replay goes through the full checks again, so a request can be saved once more
                // if the agent is no longer ready.
                addDataRequest(request)
            }
        }
    }

    override fun doInit() {
        Log.d(TAG, "DataRequestSenderImpl starting doInit.")
        // Speed control starts only when the setting is enabled and the build fingerprint is not
        // "robolectric".
        if (NetworkSpeedSettings.isControlEnabled() && !TextUtils.equals("robolectric", Build.FINGERPRINT)) {
            Log.d(TAG, "setControlNetworkSpeed true")
            com.netflix.android.volley.b.diff.putMetric()
            NetworkSpeedControl.start(getPlatformContext().getContext())
        }
        // Passes this agent as the DataRequestSender, so the repository sends through
        // addDataRequest.
        graphQLRepository = requestFactory.invoke(authHelper, this)
        // The MSL agent must already be registered in the agent state; otherwise the non-null assertion
        // throws during init.
        val mslAgent = getState().getAgent(MslProvider::class.java)!!
        // Registered before the queue exists. A replay triggered now would reach requestQueue!!
        // while it is still null.
        mslAgent.addReadyListener(agentListener)
        val timeoutMs = defaultTimeoutMs
        Log.d(TAG, "Creating data request queue with threadPoolsize of 4")
        val queue: RequestQueue =
            netConfig.createRequestQueue(
                NoCache(),
                DataRequestNetwork(
                    getPlatformContext().getContext(),
                    MslHttpStack(
                        getPlatformContext().getContext(),
                        netConfig,
                        timeoutMs
                    )
                ),
                "msl"
            )
        // The queue is started before it is published to requestQueue.
        queue.start()
        requestQueue = queue
        Log.d(TAG, "DataRequestSenderImpl doInit completed.")
        // OK is reported only after the queue is started and stored.
        onInitComplete(CommonStatus.OK)
    }

    /**
     * Locks on this instance, so concurrent adds and replays are serialized.
     */
    @Synchronized
    override fun addDataRequest(dataRequest: NetflixDataRequest?): Boolean {
        // A null request is logged and refused with false, and nothing is queued.
        val request = dataRequest ?: run {
            Log.e(TAG, "Request is null!")
            return false
        }
        return when (request) {
            is MSLVolleyRequest<*> -> {
                val mslAgent = getState().getAgent(MslProvider::class.java)!!
                // A request that is not sent yet returns false, but it is kept. agentListener
                // later queues it, or drops it on failure.
                if (!mslAgent.isReady()) {
                    Log.e(TAG, "MSL agent is not ready, save request")
                    pendingRequests.add(request)
                    return false
                }
                Log.d(
                    TAG,
                    "Adding MSL request ${requestName(request)} to queue..."
                )
                val profileGuid = profileGuid(request)
                // A request carrying a non-empty profile GUID for which hasMetric is false is
                // refused and not saved. Requests with no GUID skip this check.
                if (!profileGuid.isNullOrEmpty() && !mslAgent.hasMetric(profileGuid)) {
                    return false
                }
                // applyTo runs on the request before it enters the queue.
                mslAgent.applyTo(request)
                requestQueue!!.add(request)
                true
            }

            is HttpsVolleyRequest -> {
                Log.d(
                    TAG,
                    "Adding direct request ${requestName(request)} to queue..."
                )
                val secureStore = getState().getAgent(DeviceAuthAgent::class.java)
                val loggingAgent = getState().getAgent(LoggingAgent::class.java)
                val userAgent = getState().getAgent(UserAgent::class.java)
                val defaultTimeout = defaultTimeoutMs
                Log.d(
                    TAG,
                    "Setting default timeout value for data request to " + defaultTimeout + " ms"
                )
                // DefaultRetryPolicy(timeout, maxRetries = 1, multiplier = 1) allows one retry and
                // doubles the timeout. With 10000, the first try gets 10000 ms and the retry 20000
                // ms. A non-positive timeout falls back to 2500.
                request.setRetryPolicy(
                    com.android.volley.DefaultRetryPolicy(
                        if (defaultTimeout > 0) defaultTimeout else 2500, 1, 1f
                    )
                )
                request.setDeviceAuthAgent(secureStore)
                request.setLoggingAgent(loggingAgent)
                request.setUserAgent(userAgent)
                request.setAuthorizationProvider(authHelper)
                requestQueue!!.add(request)
                true
            }

            else -> throw IllegalStateException(
                "Not supported implementation of NetflixDataRequest: ${request.javaClass.simpleName}"
            )
        }
    }

    override fun getGraphQLRepository(): GraphQLRepository =
        graphQLRepository ?: throw IllegalStateException("GraphQLRepository not initialized")

    override fun getAgentName(): String = "NetworkAgent"

    override fun getDefaultTimeoutMs(): Int = defaultTimeoutMs

    override fun getNetConfig(): NetworkConfig = netConfig

    override fun getAuthHelper(): AuthorizationProvider = authHelper

    companion object {
        private const val TAG = "nf_networkAgent"

        /**
         * The class simple name wins when it is not empty. Anonymous classes have an empty one, so
         * HTTPS requests then fall back to their tag: a String as is, null as "", anything else
         * via toString.
         */
        private fun requestName(request: NetflixDataRequest): String {
            return when {
                StringUtils.isNotEmpty(request.javaClass.simpleName) -> request.javaClass.simpleName
                request is HttpsVolleyRequest -> when (
                    val protocolData = request.getTag()
                ) {
                    is String -> protocolData
                    null -> ""
                    else -> "$protocolData"
                }

                else -> ""
            }
        }

        // Profile GUID from the request headers, or null when absent or unreadable
        private fun profileGuid(request: MSLVolleyRequest<*>): String? {
            // Only NetflixApolloMslVolleyRequest is inspected. Every other MSL request yields null
            // and skips the profile check.
            if (request is NetflixApolloMslVolleyRequest) {
                return try {
                    // A header value that is not a String fails the cast, and the catch turns that
                    // into null.
                    request.getRequestHeaders()["X-Netflix-Internal-Profile-Guid"] as String?
                } catch (ignored: Exception) {
                    null
                }
            }
            return null
        }
    }
}
