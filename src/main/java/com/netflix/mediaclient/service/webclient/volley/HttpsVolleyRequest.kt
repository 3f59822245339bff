/*
 * A Volley request base for direct HTTPS calls that is also a NetflixDataRequest. Its setters
 * store the device auth, logging and user agents and the authorization provider, and subclasses
 * supply Volley's response parsing and delivery.
 */
package com.netflix.mediaclient.service.webclient.volley

import com.android.volley.Request
import com.android.volley.Response
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.AuthorizationProvider
import com.netflix.mediaclient.servicemgr.NetflixDataRequest

/** A direct HTTPS request (not through MSL), given the agents it reports to before it is queued. */
abstract class HttpsVolleyRequest(method: Int, url: String, errorListener: Response.ErrorListener?) :
    Request<Any?>(method, url, errorListener), NetflixDataRequest {
    /**
     * All four fields start null and stay null until their setter runs; only
     * setAuthorizationProvider refuses a null argument.
     */
    private var deviceAuthAgent: DeviceAuthAgent? = null
    private var loggingAgent: LoggingAgent? = null
    private var userAgent: UserAgent? = null
    private var authorizationProvider: AuthorizationProvider? = null

    fun setDeviceAuthAgent(agent: DeviceAuthAgent?) {
        deviceAuthAgent = agent
    }

    fun setLoggingAgent(agent: LoggingAgent?) {
        loggingAgent = agent
    }

    fun setUserAgent(agent: UserAgent?) {
        userAgent = agent
    }

    fun setAuthorizationProvider(provider: AuthorizationProvider) {
        authorizationProvider = provider
    }
}
