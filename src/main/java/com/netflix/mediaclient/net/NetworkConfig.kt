package com.netflix.mediaclient.net

import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.RequestQueue

/** Where the SDK's requests go and how they are queued. */
class NetworkConfig {
    /** The GraphQL endpoint, named by the setting `nfgsdk.graphql.endpoint`. */
    fun graphQLEndpoint(): String =
        checkNotNull(System.getProperty(ENDPOINT_SETTING)) { "no GraphQL endpoint: set $ENDPOINT_SETTING" }

    fun createRequestQueue(cache: Cache, network: Network, name: String): RequestQueue = RequestQueue(cache, network, 4)

    companion object {
        const val ENDPOINT_SETTING = "nfgsdk.graphql.endpoint"

        /** The messaging server's websocket address. */
        const val WEBSOCKET_SETTING = "nfgsdk.websocket.url"
    }
}
