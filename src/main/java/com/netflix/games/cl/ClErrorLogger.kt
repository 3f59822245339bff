package com.netflix.games.cl

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.game.ErrorType
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider

/**
 * Logs the errors a screen shows as ErrorOccurred events through [logger].
 */
class ClErrorLogger(private val logger: ClLogger) {

    /**
     * Logs the status code, by name and number.
     */
    fun logError(errorType: ErrorType, status: Status) =
        logError(errorType, status.statusCode.name, status.statusCode.value.toString(), null)

    /**
     * Logs [message] with the status code's number.
     */
    fun logError(errorType: ErrorType, message: String, status: Status, isFatal: Boolean) =
        logError(errorType, message, status.statusCode.value.toString(), isFatal)

    fun logError(errorType: ErrorType, message: String, code: String, isFatal: Boolean? = null) {
        logger.logEvent(
            ErrorOccurred(
                null,
                errorType,
                null,
                ErrorDetails(message, code, isFatal, null, null),
                NetflixPlatformProvider.gamePlaySessionId,
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }
}
