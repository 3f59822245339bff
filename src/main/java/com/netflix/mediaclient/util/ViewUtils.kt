package com.netflix.mediaclient.util

import android.view.View

object ViewUtils {
    /** Gives the view and the layout around it at least [minSize] pixels each way to touch. */
    fun ensureMinTouchTarget(parent: View, view: View, minSize: Int) {
        for (v in listOf(parent, view)) {
            v.minimumHeight = maxOf(v.minimumHeight, minSize)
            v.minimumWidth = maxOf(v.minimumWidth, minSize)
        }
    }
}
