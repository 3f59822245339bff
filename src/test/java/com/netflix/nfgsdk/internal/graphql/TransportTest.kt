/*
 * Sends GraphQL operations from the client held by the game features agent to a local server. The
 * sdkConfig helper waits until the network agent is ready and runs the query on the IO dispatcher.
 * It keeps the looper idling until the answer arrives. The tests change or remove the server's
 * ngpSdkConfig entry, or stop the server, to see how a good answer, an error answer and no answer
 * come back.
 */
package com.netflix.nfgsdk.internal.graphql

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloNetworkException
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** GraphQL operations from the agents' client through the repository and the network agent's queue to the server and back. */
@RunWith(EngineRunner::class)
class TransportTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs the config query as ProcFileReaderParseException with null params. The request runs off
     * the test thread while idleUntil keeps the main looper turning, so anything the request posts
     * there can run. runBlocking then only collects the finished value and rethrows its failure.
     */
    private fun sdkConfig(): ApolloResponse<ProcFileReaderParseException.Data> {
        val platform = NetflixPlatformProvider.netflixPlatformProperty!!
        assertTrue(EngineRunner.idleUntil { platform.getAgent(NetworkAgent::class.java)!!.isReady() })
        val answer = GlobalScope.async(Dispatchers.IO) {
            platform.getAgent(GameFeaturesAgent::class.java)!!.getGraphQLClient().execute(ProcFileReaderParseException(null))
        }
        assertTrue(EngineRunner.idleUntil { answer.isCompleted })
        return runBlocking { answer.await() }
    }

    @Test
    fun theSdkConfigFetchedAtTheStartReachesTheConfigAgent() {
        // The store is changed right after start, and the test then expects the agent's config to
        // show isSsoDisabled true.
        server.store().getJSONObject("ngpSdkConfig").getJSONObject("androidSdkConfig").put("isSsoDisabled", true)
        val agent = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(SdkConfigAgent::class.java)!!
        assertTrue(EngineRunner.idleUntil { agent.getConfigHolder().get() != null })
        // isPlayerAttributionEnabled comes from the server's stored config, since this test does
        // not set it.
        assertEquals(true, agent.getConfigHolder().get()!!.isPlayerAttributionEnabled)
        assertTrue(agent.isSsoDisabled())
    }

    @Test
    fun anErrorAnswerAndAnUnreachableServerComeBackAsErrors() {
        // Without the ngpSdkConfig entry the server still answers, and the response carries errors
        // instead of throwing.
        server.store().remove("ngpSdkConfig")
        assertTrue(sdkConfig().hasErrors())
        // Once the server is stopped there is no answer at all, and the failure surfaces as
        // ApolloNetworkException, caught by runCatching.
        server.stop()
        assertTrue(runCatching { sdkConfig() }.exceptionOrNull() is ApolloNetworkException)
    }
}
