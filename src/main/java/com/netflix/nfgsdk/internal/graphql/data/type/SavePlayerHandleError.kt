package com.netflix.nfgsdk.internal.graphql.data.type

import com.apollographql.apollo.api.EnumType
import kotlin.collections.listOf

/** All possible causes of an SSO login failure **/
enum class SavePlayerHandleError(val metric: String) {
    INELIGIBLE("INELIGIBLE"),
    APP_UPDATE_REQUIRED("APP_UPDATE_REQUIRED"),
    TOKEN_INVALID("TOKEN_INVALID"),

    /**
     * An enum value that is not known to this version of the client.
     *
     * This can happen if the server adds new enum values that are not yet supported by this
     * version of the client.
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        val errorType: EnumType = EnumType("NGPSSOLoginFailureCause", listOf("INELIGIBLE", "APP_UPDATE_REQUIRED", "TOKEN_INVALID"))

        /**
         * A cause the client does not recognize becomes UNKNOWN__ instead of throwing, so callers
         * get a separate failure case.
         */
        fun fromMetric(rawValue: String): SavePlayerHandleError = values().firstOrNull {
            it.metric == rawValue
        } ?: UNKNOWN__
    }
}

typealias NgpSsoLoginFailureCause = SavePlayerHandleError
