package com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.base

import android.os.SystemClock
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricType
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.MetricCollector

/** A collector sampled on each update once [intervalMs] has passed since its last sample. */
abstract class PollingCollector(type: MetricType, private val intervalMs: Long, threshold: Double) : MetricCollector(type, threshold) {
    private var lastSampleMs = 0L

    override fun update() {
        val now = SystemClock.elapsedRealtime()
        if (isActive && now - lastSampleMs >= intervalMs) {
            lastSampleMs = now
            sample()
        }
    }
}

/** A collector sampled only when a trace is reported. */
abstract class SnapshotCollector(type: MetricType, threshold: Double) : MetricCollector(type, threshold)

object Diagnostics {
    fun reportUnsupported(feature: String) {
        Log.warn("Diagnostics", "$feature is not supported on this device")
    }
}
