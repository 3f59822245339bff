/*
 * Mirrors the GraphQL enum NGPFeature_Namespace. The schema type lists five names, while UNKNOWN__
 * exists only on the client to absorb values the server adds.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

/// Feature namespaces.
enum class Severed(val metric: String) {
    SOCIAL("SOCIAL"),
    OAUTH_LOGIN("OAUTH_LOGIN"),
    GUEST("GUEST"),
    KIDS_GAME("KIDS_GAME"),
    BACKTRACE_ATTACHMENT("BACKTRACE_ATTACHMENT"),
    UNKNOWN__("UNKNOWN__");

    companion object {
        val featureType: EnumType = EnumType(
            "NGPFeature_Namespace", listOf("SOCIAL", "OAUTH_LOGIN", "GUEST", "KIDS_GAME", "BACKTRACE_ATTACHMENT"))
        /**
         * Matching is exact, so "social" maps to UNKNOWN__.
         */
        fun fromMetric(rawValue: String): Severed = values().firstOrNull {
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}
