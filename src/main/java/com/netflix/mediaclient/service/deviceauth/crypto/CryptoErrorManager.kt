/*
 * Handles DRM crypto errors by logging each one and mapping exceptions to statuses. handleError
 * records every error as an ErrorOccurred event of type drm, and it also sends the throwable to
 * the crash reporter when one is given. toStatus maps MSL key exceptions and offline DNS failures
 * to Status constants. The companion keeps the time of the last DRM failure in preferences, so
 * isRepeatedDrmFailure can tell whether a DRM failure follows another within the window, and
 * clearLastError resets that record.
 */
package com.netflix.mediaclient.service.deviceauth.crypto

import android.content.Context
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.cl.ClLogger
import com.netflix.games.internal.Clock
import com.netflix.games.performance.crashreporting.CrashReporting
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusConstants
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.error.handler.ErrorHandler
import com.netflix.mediaclient.util.ConnectivityUtils
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.msl.client.error.KeyRequestFailedException
import com.netflix.msl.client.error.ProvideKeyResponseFailedException
import com.netflix.msl.client.error.RestoreKeyFailedException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

class CryptoErrorManager(
    private val context: Context,
    private val clLogger: ClLogger
) : CryptoErrorHandler {
    companion object {
        /**
         * This is 15 minutes, or 900,000 ms.
         */
        val ERROR_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(15L)

        @JvmStatic
        fun clearLastError(context: Context) {
            // Once the key is removed, the next read falls back to 0, so the following failure is
            // not counted as repeated.
            PreferenceUtils.removePref(context, "nf_drm_last_error_timestamp")
        }

        private fun isDrmFailure(statusCode: StatusCode): Boolean {
            return statusCode == StatusCode.DRM_FAILURE_MEDIADRM_GET_KEY_REQUEST ||
                statusCode == StatusCode.DRM_FAILURE_MEDIADRM_PROVIDE_KEY_RESPONSE ||
                statusCode == StatusCode.DRM_FAILURE_MEDIADRM_KEYS_RESTORE_FAILED
        }

        // Stores the current time as the last error time and reports whether the
        // previous error happened within the error window.
        private fun isWithinErrorWindow(context: Context?): Boolean {
            // A null context returns false and records no timestamp.
            if (context == null) {
                return false
            }
            val now = Clock.now()
            // A value of 0 means no earlier error was recorded, so the first failure returns
            // false.
            val lastErrorAt = PreferenceUtils.getLong(context, "nf_drm_last_error_timestamp", 0L)
            PreferenceUtils.putLong(context, "nf_drm_last_error_timestamp", now)
            // Because the timestamp is overwritten on every call, each failure restarts the
            // window. For example, if the last error was at 1,000,000 ms, a call at 1,500,000
            // returns true (it is under 1,900,000), while a call at 1,950,000 returns false.
            return lastErrorAt != 0L && now < lastErrorAt + ERROR_WINDOW_MILLIS
        }

        fun isRepeatedDrmFailure(context: Context?, statusCode: StatusCode): Boolean {
            // Since && short-circuits, non-DRM status codes neither read nor overwrite the stored
            // timestamp.
            return isDrmFailure(statusCode) && isWithinErrorWindow(context)
        }
    }

    override fun handleError(errorHandler: ErrorHandler, statusCode: StatusCode, throwable: Throwable?) {
        clLogger.logEvent(
            ErrorOccurred(
                null,
                ErrorType.drm,
                null,
                ErrorDetails(
                    statusCode.name,
                    statusCode.getValue().toString(),
                    false,
                    Log.getStackTraceString(throwable),
                    null
                ),
                NetflixPlatformProvider.getGamePlaySessionId(),
                NetflixPlatformProvider.getGameSdkType(),
                null
            )
        )
        // Only errors that come with a throwable reach the crash reporter; errors without one are
        // only logged.
        if (throwable != null) {
            Log.error("nf_cryptoErrorManager", throwable, statusCode.toString())
            CrashReporting.getCrashReporter().logHandledException(throwable)
        } else {
            Log.error("nf_cryptoErrorManager", statusCode.toString())
        }
    }

    override fun toStatus(throwable: Throwable): Status {
        // Each of the three MSL key exceptions maps to its own DRM status.
        return when (throwable) {
            is KeyRequestFailedException -> {
                StatusConstants.DRM_KEY_REQUEST_FAILED
            }
            is ProvideKeyResponseFailedException -> {
                StatusConstants.DRM_PROVIDE_KEY_RESPONSE_FAILED
            }
            is RestoreKeyFailedException -> {
                StatusConstants.DRM_RESTORE_KEY_FAILED
            }
            else -> {
                val cause = throwable.cause
                // A RuntimeException caused by an UnknownHostException becomes NETWORK_UNAVAILABLE
                // only while the device is offline. If the device is connected, the same exception
                // falls through to DRM_FAILURE.
                if (throwable is RuntimeException &&
                    cause is UnknownHostException &&
                    !ConnectivityUtils.isConnected(context)
                ) {
                    StatusConstants.NETWORK_UNAVAILABLE
                } else {
                    // Every other throwable defaults to the generic DRM failure status.
                    StatusConstants.DRM_FAILURE
                }
            }
        }
    }
}
