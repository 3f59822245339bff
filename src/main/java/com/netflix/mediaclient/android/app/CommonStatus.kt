/*
 * Holds shared Status instances, one per named situation, each wrapping a StatusCode. Several
 * names share one code; for example, ERROR, INTERNAL_ERROR, INIT_FAILED and NOT_INITIALIZED all
 * carry INTERNAL_ERROR (-2), so the code alone does not tell which name was used. @JvmField
 * exposes each instance to Java callers as a static field. The aliases at the end all name this
 * same object.
 */
package com.netflix.mediaclient.android.app

import com.netflix.mediaclient.StatusCode

/** The shared status constants. Several names lead here (see the aliases at the end). */
object CommonStatus {
    @JvmField val OK = Status(StatusCode.OK)

    // General failures
    /** The generic failure, e.g. when the platform or its user manager is not available. */
    @JvmField val ERROR = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val INTERNAL_ERROR = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val UNKNOWN_ERROR = Status(StatusCode.UNKNOWN)
    @JvmField val INIT_FAILED = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val NOT_INITIALIZED = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val SERVER_ERROR = Status(StatusCode.SERVER_ERROR)

    // Network
    @JvmField val NetworkError = Status(StatusCode.NETWORK_ERROR)
    /**
     * Both network-unavailable names carry NO_CONNECTIVITY, the only code isFinishingNetworkError
     * accepts.
     */
    @JvmField val NETWORK_UNAVAILABLE = Status(StatusCode.NO_CONNECTIVITY)
    @JvmField val ESN_MIGRATION_NO_CONNECTIVITY = Status(StatusCode.NO_CONNECTIVITY)

    // Access and sign-in
    @JvmField val APP_UPDATE_REQUIRED = Status(StatusCode.NGP_ACCESS_APP_UPDATE_REQUIRED)
    /**
     * Offline access and the missing-token cases below all carry NGP_OFFLINE_TOKEN_EXPIRED (-511).
     */
    @JvmField val OFFLINE_ACCESS_INVALID = Status(StatusCode.NGP_OFFLINE_TOKEN_EXPIRED)
    @JvmField val UNRECOGNIZED_EMAIL = Status(StatusCode.ERROR_UNRECOGNIZED_EMAIL)
    @JvmField val INCORRECT_PASSWORD = Status(StatusCode.ERROR_INCORRECT_PASSWORD)
    @JvmField val INCORRECT_PHONE_NUMBER = Status(StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER)

    // Offline profile switch
    @JvmField val OFFLINE_SWITCH_FAILED = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val OFFLINE_TOKEN_MISSING = Status(StatusCode.NGP_OFFLINE_TOKEN_EXPIRED)
    @JvmField val OFFLINE_USER_ID_TOKEN_MISSING = Status(StatusCode.NGP_OFFLINE_TOKEN_EXPIRED)
    /** The switch was refused for the given validation value. */
    @JvmField val OFFLINE_SWITCH_FALLBACK = Status(StatusCode.INTERNAL_ERROR)

    // DRM and ESN
    @JvmField val DRM_FAILURE = Status(StatusCode.DRM_FAILURE_CDM_GENERIC_ERROR)
    @JvmField val DRM_GENERIC_ERROR = Status(StatusCode.DRM_FAILURE_CDM_GENERIC_ERROR)
    @JvmField val DRM_KEY_REQUEST_FAILED = Status(StatusCode.DRM_FAILURE_MEDIADRM_GET_KEY_REQUEST)
    @JvmField val DRM_PROVIDE_KEY_RESPONSE_FAILED = Status(StatusCode.DRM_FAILURE_MEDIADRM_PROVIDE_KEY_RESPONSE)
    @JvmField val DRM_RESTORE_KEY_FAILED = Status(StatusCode.DRM_FAILURE_MEDIADRM_KEYS_RESTORE_FAILED)
    @JvmField val DRM_MEDIADRM_STATE_ERROR = Status(StatusCode.DRM_FAILURE_MEDIADRM_STATE_EXCEPTION)
    /**
     * Carries the MSL code -301, shared with MSL_CRYPTO_UNSUPPORTED_SCHEME, so isDrmError is false
     * for it.
     */
    @JvmField val DRM_UNSUPPORTED_SCHEME = Status(StatusCode.MSL_DRM_UNSUPPORTED_SCHEME)
    @JvmField val WIDEVINE_BAD_STATE = Status(StatusCode.WIDEVINE_PLUGIN_IN_BAD_STATE)
    /**
     * ESN creation failure reuses the generic CDM code -200, so isDrmError is true for it.
     */
    @JvmField val ESN_CREATION_FAILED = Status(StatusCode.DRM_FAILURE_CDM_GENERIC_ERROR)

    // MSL
    @JvmField val MSL_CRYPTO_UNSUPPORTED_SCHEME = Status(StatusCode.MSL_DRM_UNSUPPORTED_SCHEME)
    @JvmField val LEGACY_CRYPTO = Status(StatusCode.MSL_LEGACY_CRYPTO)
    @JvmField val MSL_FAILURE = Status(StatusCode.MSL_BAD_CHALLENGE)
    /**
     * The MSL read and data names carry INTERNAL_ERROR, not an MSL code, so they count only as
     * general failures.
     */
    @JvmField val MSL_READ_FAILED = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val MSL_DATA_FAILED = Status(StatusCode.INTERNAL_ERROR)
    @JvmField val MSL_DATA_ERROR = Status(StatusCode.INTERNAL_ERROR)
}

/**
 * All four aliases name the same object, so a constant added to it can be reached through each of
 * them.
 */
typealias StandardStatus = CommonStatus
typealias StatusConstants = CommonStatus
typealias StatusCodes = CommonStatus
typealias MslStatus = CommonStatus
