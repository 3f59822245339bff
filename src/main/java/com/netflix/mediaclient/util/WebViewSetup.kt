package com.netflix.mediaclient.util

import android.app.Activity
import android.view.WindowManager
import android.webkit.WebSettings

/** How the SDK's web views are set up. */
object WebViewSetup {
    /** A web page's host window: the keyboard resizes it. */
    fun prepare(activity: Activity) = activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    @Suppress("SetJavaScriptEnabled")
    fun configure(settings: WebSettings) {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
