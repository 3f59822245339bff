package com.netflix.mediaclient.service.deviceauth

import android.os.Looper
import com.fenvovex.engine.EngineRunner
import com.netflix.games.cl.DefaultClLogger
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.deviceauth.crypto.CryptoErrorManager
import com.netflix.mediaclient.service.error.handler.ErrorHandler
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(EngineRunner::class)
class DeviceAuthTest {
    private fun awaitReady(agent: ServiceAgent) = repeat(100) {
        if (!agent.isReady()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun theDeviceIdTheServerGivesIsSharedAndReadBackWhenTheAgentStartsAgain() {
        EngineRunner.startApp()
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        val first = platform.getAgent(DeviceAuthAgent::class.java)!!
        awaitReady(first)
        // No app on the device holds a device id yet: the agent starts without one and gets it from the server.
        assertTrue(first.isReady())
        assertNull(first.getDeviceId())
        first.onDeviceIdReceived("device-1")

        val app = RuntimeEnvironment.getApplication()
        val logger = DefaultClLogger()
        val second = DeviceAuthAgent(PlatformClientContext(app), listOf("SdkConfigAgent"), logger, ErrorHandler(CryptoErrorManager(app, logger)))
        second.setState(platform)
        second.initialize { _, _ -> }
        awaitReady(second)
        assertEquals("device-1", second.getDeviceId())
        assertEquals(first.getEsnProvider().getEsn(), second.getEsnProvider().getEsn())
    }
}
