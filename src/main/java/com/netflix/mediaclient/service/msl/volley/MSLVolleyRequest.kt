/*
 * Every MSL request gets the fixed POST method and the URL string msl. Collaborators are handed to
 * it through setters before it is queued. Subclasses supply the parsing and delivery that Request
 * leaves abstract. Each field starts null, so a request queued before its setters run carries
 * nulls for them.
 */
package com.netflix.mediaclient.service.msl.volley

import android.os.Handler
import com.android.volley.Request
import com.android.volley.Response
import com.netflix.mediaclient.service.AgentState
import com.netflix.mediaclient.service.BaseAgent
import com.netflix.mediaclient.service.logging.MetricsLogger
import com.netflix.mediaclient.service.msl.MSLRequest
import com.netflix.mediaclient.service.msl.MslRequestHandler
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/** A request sent through the message-security layer's HTTP stack, which decides where it goes. */
abstract class MSLVolleyRequest<T>(errorListener: Response.ErrorListener?) :
    Request<T>(Method.POST, "msl", errorListener), NetflixDataRequest, MSLRequest {
    // What the MSL agent hands each request before it is queued.
    private var mslClient: com.netflix.msl.client.toString? = null
    private var requestTracker: BaseAgent.RequestTracker? = null
    private var loggingContext: MetricsLogger? = null
    private var userAgent: UserAgent? = null
    private var requestHandler: MslRequestHandler? = null
    private var agentContext: AgentState? = null
    private var handler: Handler? = null
    private var userCredentialRegistry: Any? = null

    /**
     * Each setter overwrites its field, so a later call replaces the earlier value and passing
     * null clears it.
     */
    fun setMslClient(client: com.netflix.msl.client.toString?) { mslClient = client }
    fun setRequestTracker(tracker: BaseAgent.RequestTracker?) { requestTracker = tracker }
    fun setLoggingContext(logger: MetricsLogger?) { loggingContext = logger }
    fun setUserAgent(agent: UserAgent?) { userAgent = agent }
    fun setRequestHandler(requestHandler: MslRequestHandler?) { this.requestHandler = requestHandler }
    fun setAgentContext(context: AgentState?) { agentContext = context }
    fun setHandler(handler: Handler?) { this.handler = handler }
    /**
     * The registry is typed Any?, so getUserCredentialRegistry returns whatever was set, as is,
     * and the caller must cast it.
     */
    fun setUserCredentialRegistry(registry: Any?) { userCredentialRegistry = registry }
    fun getUserCredentialRegistry(): Any? = userCredentialRegistry
}
