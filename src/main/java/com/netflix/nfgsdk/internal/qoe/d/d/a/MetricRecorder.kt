package com.netflix.nfgsdk.internal.qoe.d.d.a

/** Records a metric's values. */
interface MetricRecorder {
    fun record(value: Double)

    fun hasValues(): Boolean
}
