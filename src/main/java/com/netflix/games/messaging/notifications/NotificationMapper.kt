/*
 * Turns messaging results into logging model values: an invalid validation result becomes an
 * ErrorDetails record built from the error's kind, and a valid one becomes null. Notification
 * options become an array of push notification types.
 */
package com.netflix.games.messaging.notifications

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.PushNotificationType
import com.netflix.games.ValidationResult
import com.netflix.games.messaging.c.MessagingErrors
import com.netflix.games.messaging.c.NotificationOptions
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode

fun ValidationResult<Unit, MessagingErrors.MessagingError>.toErrorDetails(): ErrorDetails? = when (this) {
    is ValidationResult.Invalid -> error.let {
        // NETWORK_ERROR survives only if the error matches none of the three branches below.
        var statusCode = StatusCode.NETWORK_ERROR
        var message: String? = null
        var cause: Throwable? = null
        when (it) {
            is MessagingErrors.MessagingError.WithCause -> {
                statusCode = StatusCode.INIT_SERVICE_TIMEOUT
                cause = it.cause
            } is MessagingErrors.MessagingError.Generic -> {
                statusCode = StatusCode.INIT_SERVICE_TIMEOUT
            } is MessagingErrors.MessagingError.WithStatus -> {
                // An unrecognised numeric code falls back to NETWORK_ERROR, and the error's name
                // becomes the message.
                statusCode = StatusCode.Lookup.fromValue(it.code) ?: StatusCode.NETWORK_ERROR
                message = it.name
            }
        }

        // Without a message, the status code's name is used. Only WithCause supplies a cause for
        // the stack trace.
        ErrorDetails(
            message ?: statusCode.name,
            statusCode.value().toString(),
            false,
            Log.getStackTraceString(cause),
            null
        )
    }

    is ValidationResult.Valid -> null
}

/**
 * Types are added in badge, sound, alert order. With no flags set, the array is empty.
 */
fun NotificationOptions.toPushNotificationTypes(): Array<PushNotificationType> {
    val types = mutableListOf<PushNotificationType>()
    if (hasBadge()) {
        types.add(PushNotificationType.badge)
    }
    if (hasSound()) {
        types.add(PushNotificationType.sound)
    }
    if (hasAlert()) {
        types.add(PushNotificationType.alert)
    }

    return types.toTypedArray()
}
