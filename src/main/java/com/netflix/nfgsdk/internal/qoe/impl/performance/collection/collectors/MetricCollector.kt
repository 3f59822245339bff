/*
 * Collectors that each read one process or device metric and keep the readings in a
 * CompositeMetrics recorder named after the metric type. start clears the recorder and then marks
 * the collector active. sample reads a value and records it only when it reaches the threshold.
 * hasData, summaries and toJson report what the recorder holds. The polling subclasses are sampled
 * from update at their interval; the snapshot ones (system memory, process memory and battery)
 * keep the no-op update, so they are read only through sample.
 */
package com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.Choreographer
import com.netflix.cl.model.SummaryStatistics
import com.netflix.nfgsdk.internal.qoe.api.metrics.MetricType
import com.netflix.nfgsdk.internal.qoe.d.d.a.CompositeMetrics
import com.netflix.nfgsdk.internal.qoe.impl.performance.HandlerProvider
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.base.PollingCollector
import com.netflix.nfgsdk.internal.qoe.impl.performance.collection.collectors.base.SnapshotCollector
import org.json.JSONObject

/** Records one metric's readings while the trace runs; readings under [threshold] are left out. */
abstract class MetricCollector(private val type: MetricType, private val threshold: Double) {
    /**
     * Every use of the recorder is synchronized on it, so a reset, a record and a statistics read
     * never interleave across threads.
     */
    private val recorder = CompositeMetrics(type.name)

    @Volatile
    var isActive = false
        private set

    fun getMetricType() = type

    /** Starts collecting afresh. */
    open fun start() {
        synchronized(recorder) { recorder.reset() }
        // Set only after the reset, so on a fresh start no polling update records before the
        // recorder is cleared.
        isActive = true
    }

    open fun stop() {
        isActive = false
    }

    open fun update() = Unit

    fun sample() {
        val value = read()
        // With a threshold of 0.0 every non-negative reading is kept; with 5.0, a reading of 4.9
        // is dropped and 5.0 is kept.
        if (value >= threshold) synchronized(recorder) { recorder.record(value) }
    }

    protected abstract fun read(): Double

    fun hasData() = synchronized(recorder) { recorder.hasValues() }

    val summaries: Map<String, SummaryStatistics?>
        get() = synchronized(recorder) { mapOf(type.name to recorder.statistics()) }

    /**
     * Gives null when the recorder has no statistics; otherwise a single key, the type name, such
     * as CPU.
     */
    fun toJson(): JSONObject? = summaries[type.name]?.let { JSONObject().put(type.name, it.toJSONObject()) }
}

private const val MB = 1024.0 * 1024.0

/** The share of one core, in percent, the process used since the last reading. */
class CpuMetricCollector(handlerProvider: HandlerProvider, intervalMs: Long, threshold: Double) :
    PollingCollector(MetricType.CPU, intervalMs, threshold) {
    private var lastCpuMs = Process.getElapsedCpuTime()
    private var lastWallMs = SystemClock.elapsedRealtime()

    override fun read(): Double {
        val cpu = Process.getElapsedCpuTime()
        val wall = SystemClock.elapsedRealtime()
        // A value of 150 ms of CPU over 1000 ms of wall time gives 15.0, and threads busy on
        // several cores can push the result past 100. When no wall time has passed it returns 0.0
        // instead of dividing by zero.
        val share = if (wall > lastWallMs) (cpu - lastCpuMs) * 100.0 / (wall - lastWallMs) else 0.0
        lastCpuMs = cpu
        lastWallMs = wall
        return share
    }
}

/** Frames drawn a second since the last reading, counted on the main thread's choreographer. */
class FpsMetricCollector(context: Context, handlerProvider: HandlerProvider, intervalMs: Long, threshold: Double) :
    PollingCollector(MetricType.FPS, intervalMs, threshold) {
    @Volatile
    private var frames = 0
    private var sinceNanos = System.nanoTime()
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            // Counts the frame and re-posts itself while active, so the chain stops on the first
            // frame after stop.
            frames++
            if (isActive) Choreographer.getInstance().postFrameCallback(this)
        }
    }

    override fun start() {
        frames = 0
        sinceNanos = System.nanoTime()
        super.start()
        // Choreographer.getInstance is bound to the calling thread's looper, so the first post is
        // sent to the main thread, where the frames are drawn.
        Handler(Looper.getMainLooper()).post { Choreographer.getInstance().postFrameCallback(frameCallback) }
    }

    override fun read(): Double {
        val now = System.nanoTime()
        // For example, 30 frames over 500,000,000 ns gives 60.0; the elapsed time is held at 1 ns
        // or more so the division never has a zero divisor.
        val fps = frames * 1e9 / (now - sinceNanos).coerceAtLeast(1)
        frames = 0
        sinceNanos = now
        return fps
    }
}

/** The Java heap in use, in MB. */
class RuntimeMemoryCollector(handlerProvider: HandlerProvider, intervalMs: Long, threshold: Double) :
    PollingCollector(MetricType.RuntimeMemory, intervalMs, threshold) {
    /**
     * Bytes the heap has claimed minus its free bytes, divided by 1,048,576, so 64 MiB in use
     * reads 64.0.
     */
    override fun read() = Runtime.getRuntime().let { (it.totalMemory() - it.freeMemory()) / MB }
}

/** The device's memory in use, in MB. */
class SystemMemoryCollector(private val context: Context, handlerProvider: HandlerProvider, intervalMs: Long, threshold: Double) :
    SnapshotCollector(MetricType.SystemMemory, threshold) {
    override fun read() = ActivityManager.MemoryInfo().let {
        context.getSystemService(ActivityManager::class.java)!!.getMemoryInfo(it)
        (it.totalMem - it.availMem) / MB
    }
}

/** The process's proportional set size, in MB. */
class ProcessMemoryCollector(private val context: Context, handlerProvider: HandlerProvider, intervalMs: Long, threshold: Double) :
    SnapshotCollector(MetricType.ProcessMemory, threshold) {
    /**
     * totalPss is in kilobytes, so 204,800 kB reads 200.0, and a missing result reads 0.0.
     */
    override fun read() = (context.getSystemService(ActivityManager::class.java)!!
        .getProcessMemoryInfo(intArrayOf(Process.myPid()))?.firstOrNull()?.totalPss ?: 0) / 1024.0
}

/** The battery's charge, in percent. */
class BatteryMetricCollector(private val context: Context, handlerProvider: HandlerProvider, intervalMs: Long, threshold: Double) :
    SnapshotCollector(MetricType.Battery, threshold) {
    override fun read() = context.getSystemService(BatteryManager::class.java)!!
        .getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toDouble()
}
