package com.netflix.mediaclient.ui

import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the listeners told when the SDK's own screens show and hide. */
object UiVisibilityManager {
    private val listeners = CopyOnWriteArrayList<UiVisibilityListener>()

    fun registerUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners += listener
    }

    interface UiVisibilityListener {
        fun onNetflixUiVisibilityChange(uiVisible: Boolean)
    }
}
