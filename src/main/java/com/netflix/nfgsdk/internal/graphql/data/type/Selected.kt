package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

enum class Selected(val metric: String) {
    ONLINE_SLOTS_EXCEEDED("ONLINE_SLOTS_EXCEEDED"),
    TOKENS_EXCEEDED("TOKENS_EXCEEDED"),
    NO_SLOTS_AVAILABLE("NO_SLOTS_AVAILABLE"),

    /**
     * An enum value that is not known to this version of the client.
     *
     * This can happen if the server adds new enum values that are not yet supported by this
     * version of the client.
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        val limitsType: EnumType = EnumType(
            "NGPLimitsExceededErrorType",
            listOf("ONLINE_SLOTS_EXCEEDED", "TOKENS_EXCEEDED", "NO_SLOTS_AVAILABLE"))

        /**
         * This scans values() in declaration order. Metrics are unique, so at most one entry can
         * match, and a miss falls back to UNKNOWN__.
         */
        fun fromMetric(rawValue: String): Selected = values().firstOrNull {
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}
