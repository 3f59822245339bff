package com.netflix.nfgsdk.c

/** Whether an SDK screen is shown (diff()), and its listeners: CompositeMetrics() when one is shown, diff() when all are hidden. */
interface set {
    fun diff(): Boolean
    fun set(listener: putMetric)

    interface putMetric {
        fun CompositeMetrics()
        fun diff()
    }
}
