package com.netflix.nfgsdk.internal.qoe.api

import com.netflix.nfgsdk.internal.qoe.api.events.EventTracker
import com.netflix.nfgsdk.internal.qoe.api.lifecycle.ActivityHooks
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricsSource
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationTracker

/** The SDK's quality-of-experience trackers; null where the feature isn't sampled. */
interface QoeManager {
    val navigationTracker: NavigationTracker?
    val eventTracker: EventTracker?

    companion object {
        /** The manager the platform started, if any. */
        @Volatile
        var manager: QoeManager? = null

        @JvmStatic
        fun getInstance(): QoeManager? = manager
    }
}

/** Passes the SDK's UI visibility to the metric sources registered with it. */
interface QoeController {
    fun register(source: MetricsSource)

    fun onUiShown()

    fun onUiHidden()
}
