package com.netflix.nfgsdk.internal.qoe.api.navigation

import android.app.Activity
import com.netflix.cl.model.AppView
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricsSource

/** Told when an SDK screen starts and ends showing [view]. */
interface NavigationTracker : MetricsSource {
    fun startNavigation(activity: Activity, view: AppView)

    fun endNavigation(activity: Activity, view: AppView)
}
