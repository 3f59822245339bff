package com.netflix.nfgsdk.internal.graphql.b

import android.app.ActivityManager
import android.content.Context
import com.netflix.mediaclient.util.SystemMetricsLoggerDelegate

/** What the image presets ask of the device: its performance class, read from its memory. */
class CompositeMetrics(context: Context) {
    private val activityManager = context.getSystemService(ActivityManager::class.java)

    /** The performance class: LOW on a low-RAM device, MEDIUM below a 256 MB app heap, else HIGH. */
    fun set(): SystemMetricsLoggerDelegate = when {
        activityManager == null || activityManager.isLowRamDevice -> SystemMetricsLoggerDelegate.LOW
        activityManager.memoryClass < 256 -> SystemMetricsLoggerDelegate.MEDIUM
        else -> SystemMetricsLoggerDelegate.HIGH
    }

    /** Whether the device asks for a still fallback of animated artwork: a low-RAM device does. */
    fun getMetric(): Boolean? = activityManager?.isLowRamDevice
}
