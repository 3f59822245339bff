package com.netflix.nfgsdk.internal.qoe.impl.performance.collection

/** A collector that also keeps its values in buckets, per metric. */
interface HistogramCollector {
    val histograms: Map<String, List<Long>?>
}
