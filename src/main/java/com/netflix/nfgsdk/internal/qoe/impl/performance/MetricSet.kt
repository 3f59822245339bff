package com.netflix.nfgsdk.internal.qoe.impl.performance

import android.os.Handler
import android.os.HandlerThread
import com.netflix.cl.model.AppView
import com.netflix.cl.model.NetlixAppState
import com.netflix.cl.model.SummaryStatistics
import com.netflix.cl.model.event.discrete.PerformanceTraceReported
import com.netflix.games.internal.Clock
import org.json.JSONArray
import org.json.JSONObject

/** One metric to collect every [intervalMs], kept off while one of [views] shows; values under [threshold] are left out. */
class MetricSet(val metric: com.netflix.nfgsdk.internal.qoe.api.metrics.MetricType, val views: List<AppView?>, val intervalMs: Long, val threshold: Double = 0.0)

/** The handler the performance work runs on. */
interface HandlerProvider {
    val handler: Handler
}

class DefaultHandlerProvider : HandlerProvider {
    override val handler by lazy { Handler(HandlerThread("PerformanceMetrics").apply { start() }.looper) }
}

/** Turns a finished trace's JSON into its CL event. */
class TraceCallback {
    fun onTraceFinished(trace: JSONObject) = PerformanceTraceReported(trace)
}

/** Builds one trace in the trace-event JSON form: its name, start, summaries, histograms and report. */
class TraceReporter {
    private var name: String? = null
    private var startNanos = Clock.Ticker.nowNanos()
    private var args = JSONObject()

    fun reset() {
        name = null
        args = JSONObject()
    }

    fun start(traceName: String) {
        name = traceName
        startNanos = Clock.Ticker.nowNanos()
    }

    fun addSummary(traceName: String, metric: String, stats: SummaryStatistics) {
        if (traceName == name) args.put(metric, stats.toJSONObject())
    }

    fun addHistogram(traceName: String, metric: String, buckets: List<Long>) {
        if (traceName == name) args.put("${metric}Histogram", JSONArray(buckets))
    }

    fun report(traceName: String, appState: NetlixAppState, view: AppView?, data: JSONObject) {
        if (traceName == name) args.put("appState", appState.name).putOpt("view", view?.name).put("data", data)
    }

    /** The trace as one complete event, its start and duration in microseconds. */
    fun finish(callback: TraceCallback): PerformanceTraceReported {
        val event = JSONObject().put("name", name).put("ph", "X").put("ts", startNanos / 1000)
            .put("dur", (Clock.Ticker.nowNanos() - startNanos) / 1000).put("args", args)
        return callback.onTraceFinished(JSONObject().put("traceEvents", JSONArray().put(event)))
    }
}
