package com.netflix.mediaclient.android.app

/** Whether the app is in front of the player. */
enum class AppState {
    foreground,
    background
}
