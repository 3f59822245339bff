/*
 * Builds one metric collector per configured metric set and runs them according to activity resume
 * and pause, app foreground and background, and navigation-level session start and end. Each
 * session start or end posts a collect step to the provider's handler. That step either only ticks
 * the collectors, or samples them and feeds their summaries, histograms and JSON into the shared
 * TraceReporter, which reports and finishes one trace. After every collect the trace is reset with
 * a new Logger context. viewMetrics lists, for each view, the metric types whose collectors are
 * stopped while that view is current.
 */
package com.netflix.nfgsdk.internal.qoe.impl.performance

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.NetlixAppState
import com.netflix.cl.model.context.PerformanceTrace
import com.netflix.cl.model.event.discrete.PerformanceTraceReported
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded
import com.netflix.cl.util.NavigationLevelCollector
import com.netflix.cl.util.SessionListener
import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogMessage
import com.netflix.mediaclient.TaggedLogger
import com.netflix.mediaclient.android.app.AppContext
import com.netflix.mediaclient.android.app.AppContext.AppStateListener
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.nfgsdk.internal.qoe.api.lifecycle.ActivityHooks
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricType
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricsSource
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.HistogramCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.BatteryMetricCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.CpuMetricCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.FpsMetricCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.MetricCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.ProcessMemoryCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.RuntimeMemoryCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.SystemMemoryCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.base.Diagnostics
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.base.PollingCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.base.SnapshotCollector
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * PerformanceMetricsManager is used to create performance traces for high level nav levels.
 * Collectors run while the app is resumed and are sampled when navigation levels change.
 */
class PerformanceMetricsManager
/**
 * createTraceOnResume is changed by the listeners below. startCollectors reads it to decide
 * whether to reset the trace, and each posted collect receives its value at the moment of posting.
 */
internal constructor(
        private val context: Context,
        private val platform: NetflixPlatform,
        private var createTraceOnResume: Boolean,
        private val metricSets: List<MetricSet>,
        private val handlerProvider: HandlerProvider = DefaultHandlerProvider()
): MetricsSource, ActivityHooks {
    private val sessionListener: SessionListener
    private val appStateListener: AppStateListener

    // Id of the PerformanceTrace context this manager added to Logger. resetTrace removes the
    // previous id before adding a new one, so this manager keeps at most one such context
    // registered.
    private var contextId: Long? = null
    // Time of the last trace reset. collect measures against it to choose between only ticking and
    // a full report.
    private var collectionStartNanos: Long = 0
    // Types listed here are skipped by startCollectors and are always stopped on a view change.
    // Nothing in this class adds to the set.
    private val snapshotTypes: MutableSet<MetricType> = HashSet()

    // The key may be null, and collection-start views are registered the same way as any other
    // view.
    private val viewMetrics: MutableMap<AppView?, MutableList<MetricType>> = LinkedHashMap()
    private val traceReporter = TraceReporter()
    // Keyed by type, so if two metric sets share a type, the later collector replaces the earlier
    // one. viewMetrics still gathers the views of both sets.
    private val collectors: Map<MetricType, MetricCollector>

    // Gates startCollectors. Before the first onResume, neither foreground nor session callbacks
    // start any collector.
    private var resumed = false
    private var currentLevel: NavigationLevel? = null

    init {
        val count = metricSets.size
        // same initial capacity as the standard library uses for associate()
        val capacity = (if (count < 3) count + 1 else (count / 0.75f + 1.0f).toInt()).coerceAtLeast(16)
        // With three metric sets, the size check gives 3 / 0.75 + 1 = 5, which is then raised to
        // the minimum of 16.
        collectors = LinkedHashMap<MetricType, MetricCollector>(capacity).apply{
            for(metricSet in metricSets) {
                val metricType = metricSet.metric

                // A view listed twice, or listed in two sets of the same type, puts that type into
                // its list more than once. That has no effect, because the list is only checked
                // with contains.
                metricSet.views.forEach { view ->
                    if(viewMetrics[view] == null) {
                        viewMetrics[view] = mutableListOf()
                    }
                    viewMetrics[view]?.add(metricType)
                }

                // The when covers every MetricType, and each collector takes its set's interval
                // and threshold. The CPU and RuntimeMemory collectors are built without a Context.
                val collector = when (metricType) {
                    MetricType.CPU -> CpuMetricCollector(
                        handlerProvider,
                        metricSet.intervalMs,
                        metricSet.threshold
                    )

                    MetricType.FPS -> FpsMetricCollector(
                        context,
                        handlerProvider,
                        metricSet.intervalMs,
                        metricSet.threshold
                    )

                    MetricType.RuntimeMemory -> RuntimeMemoryCollector(
                        handlerProvider,
                        metricSet.intervalMs,
                        metricSet.threshold
                    )

                    MetricType.SystemMemory -> SystemMemoryCollector(
                        context,
                        handlerProvider,
                        metricSet.intervalMs,
                        metricSet.threshold
                    )

                    MetricType.ProcessMemory -> ProcessMemoryCollector(
                        context,
                        handlerProvider,
                        metricSet.intervalMs,
                        metricSet.threshold
                    )

                    MetricType.Battery -> BatteryMetricCollector(
                        context,
                        handlerProvider,
                        metricSet.intervalMs,
                        metricSet.threshold
                    )
                }

                put(metricType, collector)
            }
        }

        // Because the clock starts at construction, a collect within the first second only ticks
        // the collectors and reports nothing.
        collectionStartNanos = Clock.Ticker.nowNanos()

        sessionListener = object : SessionListener {
            // Collects for the level that just ended, then moves currentLevel to whatever the
            // level collector now reports. The view change runs from the ended view to that new
            // view.
            override fun onEndSession(endedSession: Session, sessionEnded: SessionEnded) {
                if (endedSession is NavigationLevel) {
                    postCollect(this@PerformanceMetricsManager, endedSession, createTraceOnResume)

                    currentLevel = NavigationLevelCollector.getCurrentNavigationLevel()

                    notifyViewChange(endedSession.view, currentLevel?.view)
                }
            }

            // currentLevel still holds the previous level here, so the posted collect covers the
            // level being left. If it was null, the started level is used for both sides, and the
            // view change runs from a view to the same view.
            override fun onStartSession(sessionStarted: Session) {
                if (sessionStarted is NavigationLevel) {
                    if(currentLevel == null) { // started app on a NavigationLevel page
                        currentLevel = sessionStarted
                    }

                    postCollect(this@PerformanceMetricsManager, currentLevel, createTraceOnResume)

                    // After a background, the flag is false. The collect was already posted with
                    // false, so it samples every collector and reports a background state.
                    // startCollectors then runs without resetting, because the flag is not yet
                    // true; the posted collect performs the reset.
                    if (!createTraceOnResume) {
                        startCollectors()
                        createTraceOnResume = true
                    }

                    val oldLevel = currentLevel
                    notifyViewChange(oldLevel?.view, sessionStarted.view)

                    currentLevel = sessionStarted
                }
            }
        }

        appStateListener = object : AppStateListener {
            // Clearing the flag before stopping means the next session start restarts the
            // collectors, and the next collect reports a background state.
            override fun onAppBackground(app: AppContext?) {
                createTraceOnResume = false
                flush()
            }

            // Does nothing unless the activity is resumed.
            override fun onAppForeground(app: AppContext?) {
                startCollectors()
            }
        }

        // setup listeners
        platform.appManager.appContext.addAppStateListener(appStateListener)
        // The listener is registered after the collectors exist, because its callbacks post
        // collects that read them.
        NavigationLevelCollector.initListener()
        Logger.addSessionListeners(sessionListener)

        // initial page
        if (currentLevel == null) {
            // Filled only if no session-start callback has already set it.
            currentLevel = NavigationLevelCollector.getCurrentNavigationLevel()
        }
    }

    // Restarts the clock and the reporter under TRACE_NAME, and replaces the Logger context so
    // that later events attach to the new trace.
    private fun resetTrace() {
        collectionStartNanos = Clock.Ticker.nowNanos()
        traceReporter.reset()
        traceReporter.start(TRACE_NAME)
        if (contextId != null) {
            Logger.removeContext(contextId!!.toLong())
        }
        contextId = Logger.addContext(PerformanceTrace())
    }

    // Every collector gets update(). Only polling collectors that are currently active also take a
    // sample.
    private fun tick() {
        for ((_, collector) in collectors) {
            collector.update()
            if (collector is PollingCollector) {
                if (collector.isActive) {
                    collector.sample()
                }
            }
        }
    }

    // Stops every collector, including snapshot types.
    fun flush() {
        for ((_, collector) in collectors) {
            collector.stop()
        }
    }

    fun startCollectors() {
        if (!resumed) {
            return
        }

        // Resets only when a trace is due on resume. A session start after a background skips
        // this, because the posted collect resets the trace itself.
        if (createTraceOnResume) {
            resetTrace()
        }

        for ((_, collector) in collectors) {
            if (!snapshotTypes.contains(collector.getMetricType())) {
                collector.start()
            }
        }
    }

    // Clearing resumed first means a later foreground or session callback cannot restart
    // collectors while the activity is paused.
    override fun onPause() {
        resumed = false
        flush()
    }

    override fun onResume() {
        resumed = true
        startCollectors()
    }

    // Example: view A lists FPS. Moving from B to A stops an active FPS collector, and moving from
    // A back to B starts it again, because B's list lacks FPS. A collector stopped in the first
    // check is not restarted by the second, since the same type test excludes it. A null new view
    // changes nothing.
    private fun notifyViewChange(lastView: AppView?, newView: AppView?) {
        if(viewMetrics.containsKey(lastView) || viewMetrics.containsKey(newView) || snapshotTypes.isNotEmpty()) {
            if(newView != null) {
                for ((_, collector) in collectors) {
                    if (collector.isActive) {
                        if (viewMetrics[newView]?.contains(collector.getMetricType()) == true || snapshotTypes.contains(collector.getMetricType()) ){
                            collector.stop()
                        }
                    }
                    if (!collector.isActive) {
                        if (viewMetrics[newView]?.contains(collector.getMetricType()) != true && !snapshotTypes.contains(collector.getMetricType())) {
                            collector.start()
                        }
                    }
                }
            }
        }
    }

    // TaggedLogger supplies the logTag that isSlowTrace falls back to.
    companion object : TaggedLogger("PerformanceMetricsManager") {

        /**
         * The interval for battery monitoring in milliseconds.
         */
        private val BATTERY_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1)

        /**
         * The interval for CPU monitoring in milliseconds.
         */
        private val CPU_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10)

        /**
         * The interval for FPS monitoring in milliseconds.
         */
        private val FPS_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10)

        /**
         * The interval for process memory monitoring in milliseconds.
         */
        private val PROCESS_MEMORY_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5)

        /**
         * The interval for runtime memory monitoring in milliseconds.
         */
        private val RUNTIME_MEMORY_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10)

        /**
         * The interval for system memory monitoring: one minute.
         */
        private val SYSTEM_MEMORY_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1)


        /**
         * The single name used for every reporter call, so all summaries and histograms land in
         * one trace.
         */
        private const val TRACE_NAME = "performanceCapture"

        /**
         * The nanosecond value gates collect against elapsed clock time. The microsecond value is
         * compared with the trace event's dur field.
         */
        private val ONE_SECOND_NANOS = TimeUnit.SECONDS.toNanos(1L)
        private val ONE_SECOND_MICROS = TimeUnit.SECONDS.toMicros(1L)

        /**
         * The three memory sets list no views, so view changes never stop them except through
         * snapshotTypes.
         */
        internal val defaultMetricSets = listOf(
            MetricSet(MetricType.RuntimeMemory, listOf(), RUNTIME_MEMORY_INTERVAL_MS),
            MetricSet(MetricType.ProcessMemory, listOf(), PROCESS_MEMORY_INTERVAL_MS),
            MetricSet(MetricType.SystemMemory, listOf(), SYSTEM_MEMORY_INTERVAL_MS),
        )

        /**
         * Battery, CPU and FPS sets are exposed separately and are not part of defaultMetricSets.
         */
        val batterySet = MetricSet(MetricType.Battery, listOf(), BATTERY_INTERVAL_MS)

        val cpuSet = MetricSet(MetricType.CPU, listOf(), CPU_INTERVAL_MS)

        val fpsSet = MetricSet(MetricType.FPS, listOf(), FPS_INTERVAL_MS)

        /**
         * The level and flag are captured when the task is posted, so later changes to
         * currentLevel or createTraceOnResume do not affect this collect.
         */
        private fun postCollect(
            instance: PerformanceMetricsManager,
            navigationLevel: NavigationLevel?,
            start: Boolean
        ) {
            instance.handlerProvider.handler.post {
                collect(instance, navigationLevel, start)
            }
        }

        private fun collect(
            intstance: PerformanceMetricsManager,
            navigationLevel: NavigationLevel?,
            start: Boolean
        ) {
            val instance = intstance
            val traceReporter = intstance.traceReporter

            val start = start
            // Stays false on the under-one-second path, so nothing is reported, finished or logged
            // there.
            var hasValues = false

            if (!TextUtils.equals("robolectric", Build.FINGERPRINT)) {
                Diagnostics.reportUnsupported("PerformanceCapture")
            }

            val now = Clock.Ticker.nowNanos()
            val elapsedNanos = now - instance.collectionStartNanos

            // Example: a level change 400 ms after the last reset only ticks here. The tick and
            // resetTrace at the end still run, so the collectors tick twice and the clock
            // restarts.
            if (elapsedNanos < ONE_SECOND_NANOS) {
                instance.tick()
            } else {
                val data = JSONObject()

                for ((_, collector) in instance.collectors) {
                    // When start is true, only snapshot collectors are sampled here; polling
                    // collectors keep the samples they gathered while ticking. Otherwise every
                    // collector takes a final sample.
                    if (start) {
                        if (collector is SnapshotCollector) {
                            collector.sample()
                        }
                    } else {
                        collector.sample()
                    }

                    if (!collector.hasData()) {
                        continue
                    }

                    hasValues = true

                    // Summaries with null stats are skipped, and the rest are added one by one to
                    // the trace.
                    for ((metric, stats) in collector.summaries) {
                        if (stats == null) {
                            continue
                        }

                        traceReporter.addSummary(
                            TRACE_NAME, metric, stats
                        )
                    }

                    if (collector is HistogramCollector) {
                        for ((metric, buckets) in collector.histograms) {
                            if (buckets == null) {
                                continue
                            }

                            traceReporter.addHistogram(
                                TRACE_NAME, metric, buckets
                            )
                        }
                    }

                    // Keys are merged into one object, so a later collector's key overwrites an
                    // earlier collector's key with the same name.
                    val json = collector.toJson()

                    if (json != null) {
                        for (key in json.keys()) {
                            data.put(key, json[key])
                        }
                    }
                }

                if (hasValues) {
                    // The state is foreground only when the collect was posted with start true.
                    // The view is absent when no level was known.
                    traceReporter.report(
                        TRACE_NAME,
                        if (start) NetlixAppState.foreground else NetlixAppState.background,
                        navigationLevel?.view,
                        data
                    )
                }
            }

            // Finishing returns the reported event, which is logged only when its first trace
            // event is longer than one second.
            if (hasValues) {
                val result = traceReporter.finish(TraceCallback())

                if (isSlowTrace(result)) {
                    Logger.logEvent(result)
                }
            }

            // Runs on both paths, so each collect ends with a tick and a fresh trace.
            instance.tick()

            instance.resetTrace()
        }

        /**
         * Reads dur from the first traceEvents entry and compares it with one second in
         * microseconds. For example, a dur of 1,500,000 returns true. Any exception, such as a
         * missing array or a failed cast, is logged as a warning and returns false.
         */
        private fun isSlowTrace(result: PerformanceTraceReported): Boolean {
            try {
                val traceEvent = result.data.getJSONArray("traceEvents").get(0) as JSONObject
                val isSlowTrace = traceEvent.getLong("dur") > ONE_SECOND_MICROS
                return isSlowTrace
            } catch (e: Exception) {
                val logMessage = LogMessage()
                logMessage.message = "Error checking if we should endSystemPerformanceTrace"
                logMessage.throwable = e
                // Uses the message's own tag if set, otherwise the companion's tag. The throwable
                // was assigned just above, so the warning carries the exception.
                val tag = logMessage.tag ?: logTag
                if (logMessage.throwable != null) {
                    Log.w(tag, logMessage.throwable!!, logMessage.message)
                } else if (logMessage.message != null) {
                    Log.warn(tag, logMessage.message!!)
                }
            }

            return false
        }
    }
}
