/*
 * Checks the platform's WebSocketConnection against the server. Both the HTTP and the websocket
 * endpoint are set before startApp, and each test waits for the connection to reach AUTHENTICATED
 * after sign-in. One test follows the connection through a ping and the app's background and
 * foreground changes. The other removes a friend on the server over plain HTTP and waits for the
 * pushed event to change the social agent's friends list.
 */
package com.netflix.mediaclient.service.websocket

import android.app.Activity
import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.nfgsdk.internal.graphql.data.NgpFriendshipRemoveFriendMutation
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.flow.first
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import standin.server.StandInServer

/** The platform's websocket: after sign-in it fetches a GWAT, authenticates to the stand-in server, gets its pings answered and hears relation changes. */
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
        // System properties persist across tests in the same JVM; clearing the websocket one keeps
        // later tests from connecting to this stopped server's socket.
        System.clearProperty(NetworkConfig.WEBSOCKET_SETTING)
        server.stop()
    }

    @Test
    fun signedInPlayerAuthenticatesAndIsAnsweredPings() {
        // The agent is looked up by name and cast; before anyone signs in it is CLOSED.
        val connection = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent("WebSocketAgent") as WebSocketConnection
        assertEquals(ConnectionState.Status.CLOSED, connection.getConnectionStatus())
        // The sign-in leaves the profile to the profile gate: the connection opens once the member picks his.
        val user = EngineRunner.userAgent()
        assertTrue(EngineRunner.await { user.loginUser(LoginParams.Password("member@example.com", "secret12")) }.status.isSucceeded())
        EngineRunner.await { user.selectProfile("prof-owner", null) }
        assertTrue(EngineRunner.idleUntil { connection.getConnectionStatus() == ConnectionState.Status.AUTHENTICATED })
        // After this one message, the server's answered-ping count must reach exactly 1.
        connection.sendMessage("ECHO ping")
        assertTrue(EngineRunner.idleUntil { server.pingsAnswered() == 1 })
        // The app's foreground state, as the platform's activity tracker sees it, closes the socket in the background and opens it again in front.
        val game = Robolectric.buildActivity(Activity::class.java).setup()
        // Stopping the activity must close the socket, and starting it again must bring the
        // connection back to AUTHENTICATED, not just open.
        game.stop()
        assertTrue(EngineRunner.idleUntil { connection.getConnectionStatus() == ConnectionState.Status.CLOSED })
        game.start()
        assertTrue(EngineRunner.idleUntil { connection.getConnectionStatus() == ConnectionState.Status.AUTHENTICATED })
    }

    @Test
    fun aRelationEventPushedByTheServerTakesAFriendOffTheFriendsList() {
        val connection = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent("WebSocketAgent") as WebSocketConnection
        EngineRunner.signIn()
        val agent = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.socialAgent
        // Each call awaits the first value of the friends flow, so every check inside idleUntil
        // reads a fresh list of player names.
        fun friends() = EngineRunner.await { agent.observeFriends().first() }.map { it.playerName }
        // Both the authenticated socket and the starting list bob, cat are waited on, so the later
        // change can only come from the server's push.
        assertTrue(EngineRunner.idleUntil { connection.getConnectionStatus() == ConnectionState.Status.AUTHENTICATED && friends() == listOf("bob", "cat") })
        // The member removes cat on another device: the server's push alone updates this one.
        (URL(server.url()).openConnection() as HttpURLConnection).run {
            doOutput = true
            setRequestProperty("Content-Type", "application/json")
            setRequestProperty("X-Netflix-Internal-Profile-Guid", EngineRunner.userAgent().currentProfileGuid)
            outputStream.write(JSONObject().put("operationName", "NgpFriendshipRemoveFriend").put("query", NgpFriendshipRemoveFriendMutation.OPERATION_DOCUMENT)
                .put("variables", JSONObject().put("input", JSONObject().put("playerId", "pl-cat"))).toString().toByteArray())
            assertEquals(200, responseCode)
        }
        assertTrue(EngineRunner.idleUntil { friends() == listOf("bob") })
    }
}
