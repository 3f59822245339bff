/*
 * Checks that a device id obtained once is read back by a new DeviceAuthAgent. The platform's
 * agent gets its id after the MSLAgent is ready. A second agent is then built by hand, given the
 * platform's state and initialized, and it must report the same device id and ESN.
 */
package com.netflix.mediaclient.service.deviceauth

import com.fenvovex.engine.EngineRunner
import com.netflix.games.cl.DefaultClLogger
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.crypto.CryptoErrorManager
import com.netflix.mediaclient.service.error.handler.ErrorHandler
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(EngineRunner::class)
class DeviceAuthTest {
    /**
     * The result of idleUntil is not checked here; callers assert readiness where it matters.
     */
    private fun awaitReady(agent: ServiceAgent) = EngineRunner.idleUntil { agent.isReady() }

    @Test
    fun theDeviceIdTheServerGivesIsSharedAndReadBackWhenTheAgentStartsAgain() {
        EngineRunner.startApp()
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        val first = platform.getAgent(DeviceAuthAgent::class.java)!!
        awaitReady(first)
        // No app on the device holds a device id yet: the agent starts without one and gets it through MSL.
        assertTrue(first.isReady())
        awaitReady(platform.getAgent("MSLAgent") as ServiceAgent)
        val id = first.getDeviceId()!!

        val app = RuntimeEnvironment.getApplication()
        val logger = DefaultClLogger()
        val second = DeviceAuthAgent(PlatformClientContext(app), listOf("SdkConfigAgent"), logger, ErrorHandler(CryptoErrorManager(app, logger)))
        // The platform state is given before initialize. The initialize callback is ignored, and
        // readiness is polled instead.
        second.setState(platform)
        second.initialize { _, _ -> }
        awaitReady(second)
        assertEquals(id, second.getDeviceId())
        assertEquals(first.getEsnProvider().getEsn(), second.getEsnProvider().getEsn())
    }
}
