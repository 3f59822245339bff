/*
 * Keeps a running count, sum, minimum and maximum of non-negative samples, plus an optional sum of
 * squares, and turns them into a SummaryStatistics snapshot. Callers record values, read
 * statistics() or hasValues(), and may call reset() to start a fresh window.
 */
package com.netflix.nfgsdk.internal.qoe.d.d.a

import com.netflix.cl.model.SummaryStatistics
import com.netflix.mediaclient.LogTag
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class CompositeMetrics(@JvmField var label: String, @JvmField var withSquares: Boolean = false) : MetricRecorder {
    private var sum: Double = 0.0
    private var sumOfSquares: Double = 0.0
    private var count: Long = 0
    /**
     * The bounds start at the extremes so the first recorded value replaces both; recording 3.0
     * then 1.0 gives min 1.0 and max 3.0.
     */
    private var minValue = Double.MAX_VALUE
    private var maxValue = -Double.MAX_VALUE

    fun statistics(): SummaryStatistics? {
        // Reports nothing until a value is recorded, so the starting MAX_VALUE and -MAX_VALUE
        // bounds never reach the summary.
        if (count > 0) {
            // Sum of squares is passed as null unless withSquares is set, since only then is it
            // accumulated.
            return SummaryStatistics(
                minValue, maxValue, if (withSquares) sumOfSquares else null, count, sum
            )
        }
        return null
    }

    /**
     * Restores the starting sentinels and zero count, so hasValues() is false again and
     * statistics() returns null.
     */
    fun reset() {
        sum = 0.0
        sumOfSquares = 0.0
        count = 0
        minValue = Double.MAX_VALUE
        maxValue = -Double.MAX_VALUE
    }

    override fun record(value: Double) {
        // Negative values and NaN are ignored
        if (!(value >= 0.0)) {
            return
        }

        count++
        sum += value
        if (withSquares) {
            sumOfSquares += value * value
        }
        if (value < minValue) {
            minValue = value
        }
        if (value > maxValue) {
            maxValue = value
        }
    }

    override fun hasValues(): Boolean {
        return count > 0
    }

    companion object : LogTag("PerformanceCaptureData") {
        private val symbols = DecimalFormatSymbols(Locale.US)
        private val formatter = DecimalFormat("#.##", symbols)
    }
}
