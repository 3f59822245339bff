package com.netflix.games.core

import android.view.View

object ViewLookups {
    /** Finds the child view [id] of [view] on first use. */
    fun <T : View> findViewLazily(view: View, id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { view.requireViewById<T>(id) }
}
