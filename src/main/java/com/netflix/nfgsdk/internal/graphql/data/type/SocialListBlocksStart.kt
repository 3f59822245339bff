package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

/** The possible block statuses between a player and another player.
 *  * NONE: There is no block in place between this player and another player
 *  * BLOCKED: A player has blocked another player
 */
enum class SocialListBlocksStart(val metric: String) {
    NONE("NONE"),
    BLOCKED("BLOCKED"),

    /**
     * An enum value that is not known to this version of the client.
     *
     * This can happen if the server adds new enum values that are not yet supported by this
     * version of the client.
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        val blockType: EnumType = EnumType("NGPPlayerPrivacy_BlockStatus", listOf("NONE", "BLOCKED"))

        /**
         * NONE is a real status, separate from UNKNOWN__. An unrecognized string never maps to
         * NONE, so it is never read as "no block".
         */
        fun fromMetric(rawValue: String): SocialListBlocksStart = values().firstOrNull {
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}

typealias BlockStatus = SocialListBlocksStart
