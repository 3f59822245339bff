package com.netflix.mediaclient.ui

import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the listeners told when the SDK's own screens show and hide: it hears that from the app's visibility monitor. */
object UiVisibilityManager : com.netflix.nfgsdk.c.set.putMetric {
    private val listeners = CopyOnWriteArrayList<UiVisibilityListener>()

    fun registerUiVisibilityChangeListener(listener: UiVisibilityListener) {
        listeners += listener
    }

    override fun CompositeMetrics() = listeners.forEach { it.onNetflixUiVisibilityChange(true) }

    override fun diff() = listeners.forEach { it.onNetflixUiVisibilityChange(false) }

    interface UiVisibilityListener {
        fun onNetflixUiVisibilityChange(uiVisible: Boolean)
    }
}
