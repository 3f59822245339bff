package com.netflix.games.messaging.c

/** Why a messaging step failed. */
object MessagingErrors {
    sealed class MessagingError {
        class WithCause(val cause: Throwable) : MessagingError()

        object Generic : MessagingError()

        class WithStatus(val code: Int, val name: String) : MessagingError()
    }
}

/** The kinds of notification the player allows. */
class NotificationOptions(private val badge: Boolean, private val sound: Boolean, private val alert: Boolean) {
    fun hasBadge() = badge

    fun hasSound() = sound

    fun hasAlert() = alert
}
