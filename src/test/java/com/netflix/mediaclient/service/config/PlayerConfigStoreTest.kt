package com.netflix.mediaclient.service.config

import com.fenvovex.engine.EngineRunner
import com.netflix.games.cl.DefaultClLogger
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.PlatformClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** The SDK config the config agent fetches at the start, kept by PlayerConfigStore for the next start. */
@RunWith(EngineRunner::class)
class PlayerConfigStoreTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theFetchedConfigIsStoredAndDeviceIdSharingFollowsItBeforeTheNextFetch() {
        val app = RuntimeEnvironment.getApplication()
        // Nothing stored yet: the store's default config shares the device id.
        assertFalse(SdkConfigAgent(PlatformClientContext(app), DefaultClLogger()).isSharedStorageDisabled())
        server.store().getJSONObject("ngpSdkConfig").getJSONObject("androidSdkConfig").put("isDeviceIdTokenDisabled", true)
        EngineRunner.startApp()
        val agent = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(SdkConfigAgent::class.java)!!
        assertTrue(EngineRunner.idleUntil { agent.isSharedStorageDisabled() })
        assertTrue(EngineRunner.idleUntil { PlayerConfigStore(app).config.androidSdkConfig?.isDeviceIdTokenDisabled == true })
        assertEquals(agent.getConfigHolder().get()!!.ngpFeatureEntitlements, PlayerConfigStore(app).config.ngpFeatureEntitlements)
        // A config agent not yet fetching, as at the next start, answers from the stored config.
        assertTrue(SdkConfigAgent(PlatformClientContext(app), DefaultClLogger()).isSharedStorageDisabled())
    }
}
