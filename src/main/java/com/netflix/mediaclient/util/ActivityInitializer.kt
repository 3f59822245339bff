package com.netflix.mediaclient.util

import android.app.Activity
import com.netflix.mediaclient.util.CompositeMetrics.hideSystemBars

object ActivityInitializer {
    /** An SDK screen over the game keeps the game's full-screen look. */
    fun initialize(activity: Activity) = activity.hideSystemBars()
}
