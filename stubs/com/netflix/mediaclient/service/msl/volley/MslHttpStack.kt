// Stand-in for the maker's message-security (MSL) HTTP stack: it sends each request plainly, with no
// message security, to the GraphQL endpoint that the network config names; see README.
package com.netflix.mediaclient.service.msl.volley

import android.content.Context
import com.android.volley.toolbox.HurlStack
import com.netflix.mediaclient.net.NetworkConfig

class MslHttpStack(context: Context, netConfig: NetworkConfig, timeoutMs: Int) :
    HurlStack(HurlStack.UrlRewriter { netConfig.graphQLEndpoint() })
