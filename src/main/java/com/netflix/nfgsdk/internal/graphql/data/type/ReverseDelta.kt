package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

/**
 * An enumeration of the reasons a player might be recommended a friend.
 */
enum class ReverseDelta(val metric: String) {
    SAME_ACCOUNT("SAME_ACCOUNT"),
    GAME_INTERACTION("GAME_INTERACTION"),

    /**
     * An enum value that is not known to this version of the client.
     *
     * This can happen if the server adds new enum values that are not yet supported by this
     * version of the client.
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * A value listed here without a matching constant above still decodes as UNKNOWN__,
         * because fromMetric searches the enum constants, not this list.
         */
        val reasonType: EnumType = EnumType(
            "NGPFriendship_RecommendationReason",
            listOf("SAME_ACCOUNT", "GAME_INTERACTION"))

        fun fromMetric(rawValue: String): ReverseDelta = values().firstOrNull {
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}

typealias RecommendationReason = ReverseDelta
