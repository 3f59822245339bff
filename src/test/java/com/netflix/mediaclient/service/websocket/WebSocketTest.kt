package com.netflix.mediaclient.service.websocket

import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** The platform's websocket: after sign-in it fetches a GWAT, authenticates to the stand-in server and gets its pings answered. */
@RunWith(EngineRunner::class)
class WebSocketTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        System.setProperty(NetworkConfig.WEBSOCKET_SETTING, server.webSocketUrl())
        EngineRunner.startApp()
    }

    @After
    fun stop() {
        System.clearProperty(NetworkConfig.WEBSOCKET_SETTING)
        server.stop()
    }

    @Test
    fun signedInPlayerAuthenticatesAndIsAnsweredPings() {
        val connection = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent("WebSocketAgent") as WebSocketConnection
        assertEquals(ConnectionState.Status.CLOSED, connection.getConnectionStatus())
        EngineRunner.signIn()
        assertTrue(EngineRunner.idleUntil { connection.getConnectionStatus() == ConnectionState.Status.AUTHENTICATED })
        connection.sendMessage("ECHO ping")
        assertTrue(EngineRunner.idleUntil { server.pingsAnswered() == 1 })
    }
}
