package com.netflix.mediaclient.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner

/** The app's state as its process lifecycle gives it. */
class AppStateTracker {
    fun appState() = AppState(ProcessLifecycleOwner.get().lifecycle.currentState)
}

/** In the foreground while one of the app's activities is started. */
class AppState(private val state: Lifecycle.State) {
    fun isForeground() = state.isAtLeast(Lifecycle.State.STARTED)
}
