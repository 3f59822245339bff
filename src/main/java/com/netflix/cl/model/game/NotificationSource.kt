package com.netflix.cl.model.game

/**
 * What showed a notification to the player.
 */
enum class NotificationSource {
    sdk
}
