package com.netflix.nfgsdk.internal.qoe

import android.app.Activity
import android.content.Intent
import android.os.HandlerThread
import android.os.Looper
import com.fenvovex.engine.EngineRunner
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.nfgsdk.internal.qoe.api.QoeManager
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The QoE manager the platform starts from the SDK config reports a screen's performance trace to the CL logger. */
@RunWith(EngineRunner::class)
class PerformanceTraceTest {
    private val server = StandInServer.start()

    // An earlier test's start left its manager: this test's start makes its own.
    @Before
    fun forgetEarlierManager() {
        QoeManager.manager = null
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aScreenShownForTwoSecondsIsReportedAsATraceOfItsMemory() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        assertTrue(EngineRunner.idleUntil { QoeManager.getInstance() != null })
        val tracker = QoeManager.getInstance()!!.navigationTracker!!
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A first screen starts the manager's thread; its start races the main thread's collector start, so it is left aside.
        tracker.startNavigation(activity, AppView.signupPrompt)
        val metricThreads = { Thread.getAllStackTraces().keys.filter { it.name == "PerformanceMetrics" }.map { it as HandlerThread } }
        // With the thread held, the screen's start is looked at after the screen has started its collectors, as on a device.
        metricThreads().forEach { shadowOf(it.looper).pause() }
        tracker.startNavigation(activity, AppView.registration)
        metricThreads().forEach { shadowOf(it.looper).idle(); shadowOf(it.looper).unPause() }
        val traces = { Logger.loggedEvents.filter { "PerformanceTraceReported" in it } }
        // The logger keeps only its latest events, so earlier traces are told apart by their text, not their count.
        val before = traces().toSet()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        tracker.endNavigation(activity, AppView.registration)
        // The screen's end reports the trace of its time on screen.
        // Managers of earlier starts in this process report too; this start's one is the one whose collectors ran.
        val ours = { traces().lastOrNull { it !in before && "RuntimeMemory" in it } }
        assertTrue(EngineRunner.idleUntil { metricThreads().forEach { shadowOf(it.looper).idle() }; ours() != null })
        val trace = JSONObject(ours()!!).getJSONObject("data").getJSONArray("traceEvents").getJSONObject(0)
        assertTrue(trace.getLong("dur") >= 2_000_000)
        assertEquals("registration", trace.getJSONObject("args").getString("view"))
        assertTrue(trace.getJSONObject("args").getJSONObject("RuntimeMemory").getLong("count") > 0)
    }

    @Test
    fun withoutNavigationSamplingAShownSdkScreenCollectsForTheTrace() {
        server.store().getJSONObject("ngpSdkConfig").getJSONObject("appQoeConfig").put("navigationLevelTrackingSamplePercentage", 0)
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        assertTrue(EngineRunner.idleUntil { QoeManager.getInstance() != null })
        assertNull(QoeManager.getInstance()!!.navigationTracker)
        // The SDK screen showing resumes the collectors: the SDK's UI visibility reaches the QoE controller.
        Robolectric.buildActivity(SdkAuthActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SdkAuthActivity::class.java)
            .addNetflixActivitySessionKey("qoe")).setup()
        val traces = { Logger.loggedEvents.filter { "PerformanceTraceReported" in it && "RuntimeMemory" in it } }
        val before = traces().toSet()
        val level = Logger.startSession(NavigationLevel(AppView.gameProgressTransfer))
        val metricThreads = { Thread.getAllStackTraces().keys.filter { it.name == "PerformanceMetrics" }.map { it as HandlerThread } }
        EngineRunner.settle()
        metricThreads().forEach { shadowOf(it.looper).idle() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Logger.endSession(level)
        assertTrue(EngineRunner.idleUntil { metricThreads().forEach { shadowOf(it.looper).idle() }; traces().any { it !in before } })
    }
}
