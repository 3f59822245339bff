// Stand-in for the maker's message-security (MSL) HTTP stack: it sends each request plainly, with no
// message security, to the GraphQL endpoint that the network config names, naming the user that MSL
// holds (the profile header) where the request names none; see README.
package com.netflix.mediaclient.service.msl.volley

import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.HurlStack
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.deviceauth.api.MslUserIdRegistry

class MslHttpStack(context: Context, netConfig: NetworkConfig, timeoutMs: Int) :
    HurlStack(HurlStack.UrlRewriter { netConfig.graphQLEndpoint() }) {
    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        val user = MslUserIdRegistry.userId()
        if (user == null || request.headers.containsKey(PROFILE_HEADER)) return super.executeRequest(request, additionalHeaders)
        return super.executeRequest(request, additionalHeaders + (PROFILE_HEADER to user))
    }

    private companion object {
        const val PROFILE_HEADER = "X-Netflix-Internal-Profile-Guid"
    }
}
