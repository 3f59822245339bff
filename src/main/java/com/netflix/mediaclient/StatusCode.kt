package com.netflix.mediaclient

/** Result codes shared by the SDK's agents, requests and screens.
 *
 * Notes:
 *   - [value] is 0 for OK, positive for an outcome that still counts as success, and negative
 *     for a failure.
 *   - Failures are grouped by area: -1.. general, -100.. network, -200.. DRM, -300.. MSL,
 *     -400.. sign-in, -450.. OAuth2, -500.. NGP access, -600.. reCAPTCHA and Play services,
 *     -700.. notifications, -800.. websocket, -900.. social and handles.
 *   - The value is read as the field [value] or through [getValue] / [value].
 */
enum class StatusCode(@JvmField val value: Int) {
    OK(0),

    // Success with a follow-up step for the caller
    NGP_ACCESS_PROFILE_WARNED(1),
    NGP_ACCESS_PROFILE_RESELECTION_REQUIRED(2),
    NGP_ACCESS_NEEDS_SIGNUP(3),

    // General
    UNKNOWN(-1),
    INTERNAL_ERROR(-2),
    INIT_SERVICE_TIMEOUT(-3),
    CONFIG_EXCEPTION(-4),
    RESPONSE_PARSE_ERROR(-5),
    SERVER_ERROR(-6),

    // Network
    NETWORK_ERROR(-100),
    NO_CONNECTIVITY(-101),
    NET_GENERAL_NETWORK_ERROR(-102),
    NET_CONNECTION_EXCEPTION(-103),
    NET_UNKNOWN_HOST_EXCEPTION(-104),
    NET_SOCKET_TIMEOUT_EXCEPTION(-105),

    // DRM
    DRM_FAILURE_CDM_GENERIC_ERROR(-200),
    DRM_FAILURE_MEDIADRM_GET_KEY_REQUEST(-201),
    DRM_FAILURE_MEDIADRM_PROVIDE_KEY_RESPONSE(-202),
    DRM_FAILURE_MEDIADRM_KEYS_RESTORE_FAILED(-203),
    DRM_FAILURE_MEDIADRM_STATE_EXCEPTION(-204),
    WIDEVINE_PLUGIN_IN_BAD_STATE(-205),

    // MSL
    MSL_BAD_CHALLENGE(-300),
    MSL_DRM_UNSUPPORTED_SCHEME(-301),
    MSL_LEGACY_CRYPTO(-302),

    // Sign-in and profiles
    ERROR_UNRECOGNIZED_EMAIL(-400),
    ERROR_UNRECOGNIZED_PHONE(-401),
    ERROR_INCORRECT_PASSWORD(-402),
    ERROR_ACCOUNT_PASSWORD_NOT_SET(-403),
    ERROR_UNRECOGNIZED_CONSUMPTION(-404),
    ERROR_UNRECOGNIZED_REDIRECT(-405),
    NGP_LOGIN_INCORRECT_PHONE_NUMBER(-406),
    SIGNIN_NO_SSO_TOKEN(-407),
    CONSUME_SSO_TOKEN_FAILURE(-408),
    CONSUME_SSO_TOKEN_INVALID(-409),
    SWITCH_PROFILE_NOT_MATURE_ENOUGH(-410),

    // OAuth2
    OAUTH2_PKCE_ERROR(-450),
    OAUTH2_WEBVIEW_LOAD_ERROR(-451),
    OAUTH2_WEBVIEW_HANDOFF_ERROR(-452),

    // NGP platform and access
    NGP_PLATFORM_NOT_CREATED(-500),
    NGP_ACTIVITY_FINISHED(-501),
    NGP_ACCESS_FORCE_LOGOUT(-502),
    NGP_ACCESS_LOGOUT_SUGGESTED(-503),
    NGP_ACCESS_APP_UPDATE_REQUIRED(-504),
    NGP_ACCESS_GAME_SUNSET(-505),
    NGP_ACCESS_DENIED_UNKNOWN_ACTION(-506),
    NGP_ACCESS_PROFILE_BANNED(-507),
    NGP_ACCESS_PROFILE_SUSPENDED(-508),
    NGP_LIMIT_TOKENS_EXCEEDED(-509),
    NGP_LIMIT_ONLINE_SLOTS_EXCEEDED(-510),
    NGP_OFFLINE_TOKEN_EXPIRED(-511),
    NGP_PROFILE_SWITCH_AUTHENTICATION_ERROR(-512),

    // reCAPTCHA and Google Play services
    NGP_NO_SITE_KEY(-600),
    NGP_GPS_NOT_INSTALLED(-601),
    NGP_GPS_OLD_VERSION(-602),
    NGP_GPS_UPDATING(-603),
    NGP_GPS_INELIGIBLE_OTHER(-604),
    NGP_GPS_INIT_ERROR(-605),
    NGP_GPS_EXECUTE_ERROR(-606),
    NGP_GPS_TIME_OUT(-607),

    // Notifications
    NOTIFICATION_FIREBASE_CREDENTIALS_NOT_FOUND(-700),
    NOTIFICATION_FIREBASE_INITIALIZATION_FAILED(-701),
    NOTIFICATION_FIREBASE_GET_TOKEN_ERROR(-702),
    NOTIFICATION_DUPLICATE_FIREBASE_MESSAGING_SERVICE(-703),

    // Websocket
    WEBSOCKET_GWAT_FAILED_TO_CREATE(-800),
    WEBSOCKET_GWAT_INVALID_PASSPORT(-801),

    // Social and public handles
    PUBLIC_HANDLE_REGEX_VALIDATION_ERROR(-900),
    PUBLIC_HANDLE_MODERATION_ERROR(-901),
    PUBLIC_HANDLE_UNAVAILABLE_ERROR(-902),
    SOCIAL_INTERNAL_PLAYER_NOT_FOUND(-903),
    SOCIAL_INTERNAL_PLAYER_ALREADY_BLOCKED(-904),
    SOCIAL_INTERNAL_PLAYER_CANNOT_SEARCH_FOR_SELF(-905);

    fun getValue(): Int = value

    fun value(): Int = value

    /** Every negative value is a failure; OK and the positive values are not. */
    fun isFailure(): Boolean = value < 0

    fun isNetworkError(): Boolean = value in -199..-100

    /**
     * No connectivity at all. The error screen only finishes for it, so the game can go on
     * offline; the other network errors end the app.
     */
    fun isFinishingNetworkError(): Boolean = this == NO_CONNECTIVITY

    fun isDrmError(): Boolean = value in -299..-200

    companion object Lookup {
        private val byValue = entries.associateBy { it.value }

        /** Null for a value no constant carries. */
        @JvmStatic
        fun fromValue(value: Int): StatusCode? = byValue[value]
    }
}
