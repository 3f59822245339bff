package com.netflix.cl.model

/**
 * A kind of push notification the player allows.
 */
enum class PushNotificationType {
    alert,
    badge,
    sound
}
