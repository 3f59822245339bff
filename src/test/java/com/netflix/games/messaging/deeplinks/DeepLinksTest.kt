/*
 * Signs in, creates a link for a three-byte payload, and reads the link's context back through the
 * same service singleton. It checks the payload, the sending player and the last logged event. The
 * second test covers the error code for an unknown link and the synchronous validation of a
 * received link.
 */
package com.netflix.games.messaging.deeplinks

import com.fenvovex.engine.EngineRunner
import com.netflix.cl.Logger
import com.netflix.games.Validation
import com.netflix.mediaclient.net.NetworkConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** A link created by the signed-in player and its context read back through the stand-in server. */
@RunWith(EngineRunner::class)
class DeepLinksTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aCreatedLinksContextNamesItsSenderAndPayload() {
        EngineRunner.signIn()
        val service = DeepLinksServiceImpl.instance
        // The returned URL is turned back into a string for the context lookup.
        val url = EngineRunner.await { service.createDeepLink(DeepLinkConfig(byteArrayOf(1, 2, 3))) }.data!!
        val context = EngineRunner.await { service.getDeepLinkContext(url.toString()) }.data!!
        assertEquals(listOf<Byte>(1, 2, 3), context.payload!!.toList())
        assertEquals("ucid-owner", context.sendingPlayer!!.playerId)
        // The event itself is the failure message, so a mismatch shows what was logged.
        assertTrue(Logger.loggedEvents.last(), "AQID" in Logger.loggedEvents.last())
    }

    @Test
    fun anUnknownLinkIsNotFoundAndABlankReceivedLinkIsRejected() {
        EngineRunner.signIn()
        val result = EngineRunner.await { DeepLinksServiceImpl.instance.getDeepLinkContext("https://links.example.com/g/none") }
        assertEquals(-9001, result.error!!.code)
        // A lone space counts as blank and is rejected, while a non-blank link validates; both
        // checks return without awaiting anything.
        assertTrue(DeepLinksServiceImpl.instance.handleDeepLinkReceived(" ", true) is Validation.Error)
        assertTrue(DeepLinksServiceImpl.instance.handleDeepLinkReceived("https://links.example.com/g/x", true) is Validation.Success)
    }
}
