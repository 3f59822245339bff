package com.netflix.mediaclient.ui

import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.c.set as SdkUiVisibility

/** Tells listeners when the SDK's own screens show and hide, as the platform's activity tracker (the app's visibility monitor) sees them. */
object UiVisibilityManager {
    fun registerUiVisibilityChangeListener(listener: UiVisibilityListener) {
        (NetflixPlatformProvider.netflixPlatformProperty?.activityTracker as? SdkUiVisibility)?.set(object : SdkUiVisibility.putMetric {
            override fun CompositeMetrics() = listener.onNetflixUiVisibilityChange(true)
            override fun diff() = listener.onNetflixUiVisibilityChange(false)
        })
    }

    interface UiVisibilityListener {
        fun onNetflixUiVisibilityChange(uiVisible: Boolean)
    }
}
