package com.netflix.mediaclient.util

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

object FullScreenUtils {
    /** Hides the status and navigation bars over the activity. */
    fun enterFullScreen(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).hide(WindowInsetsCompat.Type.systemBars())
    }
}
