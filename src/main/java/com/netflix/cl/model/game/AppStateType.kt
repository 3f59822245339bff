package com.netflix.cl.model.game

/**
 * Whether the app was in the foreground when an event was logged.
 */
enum class AppStateType {
    backgrounded,
    foregrounded
}
