/*
 * Lists the places where a player gate can appear, each tied to the ParentalGateLocation value
 * used in client-log tracking. toTrackingInfo wraps that value for logging, and fromResetEnd maps
 * PreferredLanguageResetEnd values from the GraphQL data onto these constants.
 */
package com.netflix.mediaclient.service.config

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.mobile.ParentalGateLocation
import com.netflix.nfgsdk.internal.graphql.data.type.PreferredLanguageResetEnd
import kotlin.jvm.JvmStatic

enum class PlayerGateLocation(val parentalGateLocation: ParentalGateLocation) {
    PRIVACY_POLICY(ParentalGateLocation.privacyPolicy),
    SDK_HELP_PAGE(ParentalGateLocation.helpPage),
    LEARN_MORE_PAGE(ParentalGateLocation.learnMore),
    IN_GAME_MENU(ParentalGateLocation.menu),
    SIGN_UP(ParentalGateLocation.signUp),
    SIGN_IN(ParentalGateLocation.signIn),
    RESET_PASSWORD(ParentalGateLocation.resetPassword),
    APP_OPEN(ParentalGateLocation.appOpen),
    /**
     * API_INITIATED has no matching PreferredLanguageResetEnd case, so fromResetEnd never returns
     * it.
     */
    API_INITIATED(ParentalGateLocation.apiInitiated);

    /** The gate's place, for the client log. */
    fun toTrackingInfo(): TrackingInfo = object : TrackingInfo {
        // Builds a JSON object with one key, holding the ParentalGateLocation's name. A new object
        // is made on every call.
        override fun toJSONObject() = org.json.JSONObject().put("parentalGateLocation", parentalGateLocation.name)
    }

    companion object {
        /**
         * JvmStatic lets Java callers use PlayerGateLocation.fromResetEnd directly, without the
         * Companion.
         */
        @JvmStatic
        fun fromResetEnd(resetEnd: PreferredLanguageResetEnd): PlayerGateLocation? {
            // The when is used as the return value and has no else branch. If
            // PreferredLanguageResetEnd gains a value, this stops compiling until the new value is
            // mapped.
            return when (resetEnd) {
                PreferredLanguageResetEnd.PRIVACY_POLICY -> PRIVACY_POLICY
                PreferredLanguageResetEnd.SDK_HELP_PAGE -> SDK_HELP_PAGE
                PreferredLanguageResetEnd.LEARN_MORE_PAGE -> LEARN_MORE_PAGE
                PreferredLanguageResetEnd.IN_GAME_MENU -> IN_GAME_MENU
                PreferredLanguageResetEnd.SIGN_UP -> SIGN_UP
                PreferredLanguageResetEnd.SIGN_IN -> SIGN_IN
                PreferredLanguageResetEnd.RESET_PASSWORD -> RESET_PASSWORD
                PreferredLanguageResetEnd.APP_OPEN -> APP_OPEN
                // An unrecognized value maps to null, so callers must handle a missing location.
                PreferredLanguageResetEnd.UNKNOWN__ -> null
            }
        }
    }
}
