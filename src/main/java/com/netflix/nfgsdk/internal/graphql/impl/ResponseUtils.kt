package com.netflix.nfgsdk.internal.graphql.impl

import com.apollographql.apollo.api.ApolloResponse

/** What the server says about each answer in its extensions: the request's id and its client-log record. */
object ResponseUtils {
    @JvmStatic
    fun requestId(response: ApolloResponse<*>): String? = response.extensions["requestId"] as String?

    @JvmStatic
    fun getClRecordUUID(response: ApolloResponse<*>): String? = response.extensions["clRecordUUID"] as String?
}

fun ApolloResponse<*>.requestId(): String? = ResponseUtils.requestId(this)

fun getRequestId(response: ApolloResponse<*>): String? = ResponseUtils.requestId(response)

/** The network failure's message, else the first GraphQL error's. */
fun ApolloResponse<*>.errorMessage(): String? = exception?.message ?: errors?.firstOrNull()?.message

/** The first GraphQL error's numeric code, from its extensions; null when it gives none. */
fun ApolloResponse<*>.getErrorCode(): Int? = (errors?.firstOrNull()?.extensions?.get("code") as? Number)?.toInt()
