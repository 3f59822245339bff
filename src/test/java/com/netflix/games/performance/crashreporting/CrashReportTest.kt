package com.netflix.games.performance.crashreporting

import com.fenvovex.engine.EngineRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.CrashCollector
import standin.server.StandInServer
import com.netflix.mediaclient.net.NetworkConfig

/** A handled exception reported by the started SDK's crash reporter reaches the collector. */
@RunWith(EngineRunner::class)
class CrashReportTest {
    private val server = StandInServer.start()
    private val collector = CrashCollector()

    @After
    fun stop() { server.stop(); collector.stop() }

    @Test
    fun reportReachesTheCollector() {
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(BacktraceCrashReporter.ENDPOINT_SETTING, collector.url() + "/universe")
        EngineRunner.startApp()
        CrashReporting.getCrashReporter().logHandledException(IllegalStateException("crash-test-boom"))
        assertTrue(EngineRunner.idleUntil { collector.reports.any { it.contains("crash-test-boom") } })
    }
}
