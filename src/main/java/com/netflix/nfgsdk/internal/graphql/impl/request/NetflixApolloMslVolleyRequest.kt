package com.netflix.nfgsdk.internal.graphql.impl.request

import com.android.volley.NetworkResponse
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.composeJsonRequest
import com.apollographql.apollo.api.json.BufferedSinkJsonWriter
import com.apollographql.apollo.api.json.BufferedSourceJsonReader
import com.apollographql.apollo.api.parseResponse
import com.netflix.mediaclient.service.msl.volley.MSLVolleyRequest
import java.util.UUID
import okio.Buffer

/**
 * One GraphQL operation as an MSL request: its body is Apollo's JSON request, its answer is parsed by
 * the operation's own adapters. The callback gets the parsed response (under the request's UUID), or the network error.
 */
class NetflixApolloMslVolleyRequest(
    private val operation: Operation<*>,
    private val profileGuid: String?,
    private val requestUuid: UUID,
    private val onResponse: (ApolloResponse<*>) -> Unit,
    onError: (VolleyError) -> Unit
) : MSLVolleyRequest<ApolloResponse<*>>(Response.ErrorListener(onError)) {

    // Kept, not rebuilt: the MSL agent may rewrite a header before the request is sent.
    private val requestHeaders: MutableMap<String, String?> =
        mutableMapOf("X-APOLLO-OPERATION-NAME" to operation.name(), "X-Netflix-Internal-Profile-Guid" to profileGuid)

    fun getRequestHeaders(): MutableMap<String, String?> = requestHeaders

    override fun getHeaders(): Map<String, String> =
        getRequestHeaders().filterValues { it != null }.mapValues { it.value.toString() }

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    override fun getBody(): ByteArray {
        val buffer = Buffer()
        operation.composeJsonRequest(BufferedSinkJsonWriter(buffer))
        return buffer.readByteArray()
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<ApolloResponse<*>> =
        Response.success(
            operation.parseResponse(BufferedSourceJsonReader(Buffer().write(response.data)), requestUuid),
            HttpHeaderParser.parseCacheHeaders(response)
        )

    override fun deliverResponse(response: ApolloResponse<*>) = onResponse(response)
}
