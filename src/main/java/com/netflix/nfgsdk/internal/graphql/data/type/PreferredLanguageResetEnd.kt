package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

/**
 * Each metric is the raw string as it appears on the wire, so renaming a constant does not change
 * decoding as long as its metric stays the same.
 */
enum class PreferredLanguageResetEnd(val metric: String) {
    PRIVACY_POLICY("PRIVACY_POLICY"),
    SDK_HELP_PAGE("SDK_HELP_PAGE"),
    LEARN_MORE_PAGE("LEARN_MORE_PAGE"),
    IN_GAME_MENU("IN_GAME_MENU"),
    SIGN_UP("SIGN_UP"),
    SIGN_IN("SIGN_IN"),
    RESET_PASSWORD("RESET_PASSWORD"),
    APP_OPEN("APP_OPEN"),

    /**
     * An enum value that is not known to this version of the client.
     *
     * This can happen if the server adds new enum values that are not yet supported by this
     * version of the client.
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * Only the server-defined values appear here; UNKNOWN__ exists only on the client.
         */
        val locationType: EnumType = EnumType(
          "NGPPlayerGateLocation",
          listOf("PRIVACY_POLICY", "SDK_HELP_PAGE", "LEARN_MORE_PAGE", "IN_GAME_MENU", "SIGN_UP", "SIGN_IN", "RESET_PASSWORD", "APP_OPEN"))

        /**
         * Returns the entry whose raw value equals [rawValue], or UNKNOWN__ if none does.
         */
        fun fromMetric(rawValue: String): PreferredLanguageResetEnd = values().firstOrNull {
            // The match is exact and case-sensitive, so "sign_in" resolves to UNKNOWN__, not
            // SIGN_IN.
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}
