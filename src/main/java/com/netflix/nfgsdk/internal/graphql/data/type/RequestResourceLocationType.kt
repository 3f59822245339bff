/*
 * Mirrors the GraphQL enum ArtworkContentBranding, with each entry holding the server's raw string
 * as metric.
 */
package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

enum class RequestResourceLocationType(val metric: String) {
    N_GAMES("N_GAMES"),
    UNKNOWN__("UNKNOWN__");
    companion object {
        val artworkType: EnumType = EnumType("ArtworkContentBranding", listOf("N_GAMES"))

        /**
         * Any string other than N_GAMES or UNKNOWN__ falls through to UNKNOWN__.
         */
        fun fromMetric(rawValue: String): RequestResourceLocationType = values().firstOrNull {
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}
