/*
 * Decides once per instance which QoE trackers to enable, by comparing one random threshold with
 * each sampling percentage in the config. The constructor creates the controller first. It then
 * wires either navigation tracking or a plain UI visibility listener, an optional event tracker,
 * and a performance collector built from the sampled metric sets.
 */
package com.netflix.nfgsdk.internal.qoe.impl

import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.ui.UiVisibilityManager
import com.netflix.nfgsdk.internal.qoe.api.QoeController
import com.netflix.nfgsdk.internal.qoe.api.QoeManager
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException.AppQoeConfig as QoeSamplingConfig
import com.netflix.nfgsdk.internal.qoe.api.events.EventTracker
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationTracker
import com.netflix.nfgsdk.internal.qoe.impl.events.DefaultEventTracker
import com.netflix.nfgsdk.internal.qoe.impl.navigation.DefaultNavigationReporter
import com.netflix.nfgsdk.internal.qoe.impl.navigation.DefaultNavigationTracker
import com.netflix.nfgsdk.internal.qoe.impl.performance.PerformanceMetricsManager as StatsCollector
import kotlin.random.Random

class QoeClManager(
    context: Context,
    platform: NetflixPlatform,
    customMetricSource: QoeSamplingConfig
) : QoeManager {
    /**
     * Drawn once in 1..100, so every shouldSample call in this instance uses the same value. With
     * threshold 30, a 25 percent feature is off and a 40 percent one is on; 100 always samples,
     * and 0 or below never does.
     */
    private val samplingThreshold = Random.nextInt(100) + 1
    private val controller: QoeController

    /**
     * These stay null unless sampled, and their private setters mean only the init block assigns
     * them.
     */
    override var navigationTracker: NavigationTracker? = null
        private set
    override var eventTracker: EventTracker? = null
        private set

    // True when this instance's random threshold falls within the sampling percentage.
    private fun shouldSample(samplingPercentage: Int): Boolean {
        val res = samplingThreshold <= samplingPercentage
        Log.e(Tag.logTag, "threshold(${samplingThreshold}) <= samplingPercentage($samplingPercentage) || BuildConfig.ENABLE_QOE_CL(false = $res)")
        return res
    }

    init {
        // Must be created before the trackers, because both the tracker callbacks and the fallback
        // listener call into it.
        controller = DefaultQoeController(context)
        // If navigation is sampled, the tracker passes UI shown and hidden to the controller.
        // Otherwise a visibility listener makes the same two calls, so the controller hears
        // visibility changes either way.
        if (shouldSample(customMetricSource.navigationLevelTrackingSamplePercentage)) {
            val tracker = DefaultNavigationTracker(
                DefaultNavigationReporter(), { controller.onUiShown() }, { controller.onUiHidden() }
            )
            controller.register(tracker)
            navigationTracker = tracker
        } else
            UiVisibilityManager.registerUiVisibilityChangeListener(object : UiVisibilityManager.UiVisibilityListener {
                override fun onNetflixUiVisibilityChange(uiVisible: Boolean) {
                    if (uiVisible) controller.onUiShown() else controller.onUiHidden()
                }
            })
        if (shouldSample(customMetricSource.networkPerfTrackingSamplePercentage))
            eventTracker = DefaultEventTracker()
        val metrics = buildList {
            if (shouldSample(customMetricSource.batteryTrackingSamplePercentage))
                add(StatsCollector.batterySet)
            if (shouldSample(customMetricSource.cpuTrackingSamplePercentage))
                add(StatsCollector.cpuSet)
            if (shouldSample(customMetricSource.fpsPerfTrackingSamplePercentage))
                add(StatsCollector.fpsSet)
            // Memory sampling adds the whole default metric set list rather than a single set.
            if (shouldSample(customMetricSource.memoryTrackingSamplePercentage))
                addAll(StatsCollector.defaultMetricSets)
        }
        // The collector is registered only if at least one metric set was sampled.
        if (metrics.isNotEmpty())
            controller.register(StatsCollector(context, platform, true, metrics))
    }

    companion object Tag : LogTag("QoeClManager")
}
