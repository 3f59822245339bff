/*
 * Drives the push messaging service and push-consent registration against a local test server,
 * then checks the results there and in the shadowed notification manager. Each test points the
 * SDK's endpoint at the server and starts the app before anything else. The messaging service is
 * built fresh by Robolectric on each use, and the GraphQL client needs the platform that the app
 * start sets up. Consent records are read straight from the server's store, so every read sees the
 * latest state.
 */
package com.netflix.fcm

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import com.fenvovex.engine.EngineRunner
import com.google.firebase.iid.PlayServicesInstanceId
import com.google.firebase.messaging.RemoteMessage
import com.netflix.fcm.request.NotificationConfigurationRequest
import com.netflix.games.core.SdkLog
import com.netflix.games.messaging.notifications.NotificationRegisterer
import com.netflix.games.messaging.notifications.PushConsentTokenRegistrar
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** Push messages become notifications that their dismiss action takes away; a sign-in registers the device's push token for the profile, and so does a new token. */
@RunWith(EngineRunner::class)
class PushTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own started server, which stop()
     * shuts down.
     */
    private val server = StandInServer.start()
    private val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))

    @Before
    fun start() {
        // Set before startApp so that the started SDK sends its requests to this server.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    private fun service() = Robolectric.buildService(NgpMessagingService::class.java).create().get()

    /**
     * The !! calls throw if the platform or its network agent is not there yet, so this is usable
     * only after startApp.
     */
    private fun client() = GraphQLClient(NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(NetworkAgent::class.java)!!.getGraphQLRepository())

    @Test
    fun firebaseCredentialsComeFromTheNotificationsConfiguration() {
        EngineRunner.userAgent()
        assertEquals(FirebaseCredentials("1:100:android:abc", "api-key-1", "game-project", "100"),
            EngineRunner.await { NotificationConfigurationRequest(client()).fetch() }.getData())
    }

    @Test
    fun messageIsPostedAndDismissed() {
        service().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m1"); putString("title", "Match ready"); putString("body", "Your rival is online")
        }))
        // single() fails unless exactly one notification was posted.
        val posted = notifications.allNotifications.single()
        assertEquals("Match ready", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Your rival is online", posted.extras.getString(Notification.EXTRA_TEXT))
        // Fires the notification's only action; the removal is waited for with idleUntil rather
        // than checked at once.
        posted.actions.single().actionIntent.send()
        assertTrue(EngineRunner.idleUntil { notifications.allNotifications.isEmpty() })
    }

    /**
     * A getter, so each use re-reads the store and polling sees new or removed registrations.
     */
    private val consents get() = server.store().getJSONObject("push").getJSONObject("consents")

    /** Signs the member in and waits for push onboarding to register the device's token for his profile; that token. */
    private fun signInRegistered(): String {
        EngineRunner.signIn()
        assertTrue(EngineRunner.idleUntil { consents.has("prof-owner") })
        return consents.getJSONObject("prof-owner").getString("pushDeviceToken")
    }

    @Test
    fun signInRegistersTheDevicesPushToken() =
        assertEquals(PlayServicesInstanceId(RuntimeEnvironment.getApplication()).getToken(), signInRegistered())

    @Test
    fun newTokenIsRegisteredAfterSignIn() {
        signInRegistered()
        service().onNewToken("token-1")
        // The opt calls return null or empty instead of throwing while the record is missing or
        // not yet updated.
        assertTrue(EngineRunner.idleUntil { consents.optJSONObject("prof-owner")?.optString("pushDeviceToken") == "token-1" })
    }

    @Test
    fun tokenIsRevokedWithoutPermissionAndLeftWhenSignedOut() {
        signInRegistered()
        val registrar = PushConsentTokenRegistrar(client(), { "prof-owner" }, "1", "1", true)
        val registerer = NotificationRegisterer(registrar, SdkLog)
        // First registers token-2 with permission while signed in. Then, signed out without
        // permission, the record stays as it was. Only permission off while signed in removes it.
        EngineRunner.await { registerer.onStateChanged("token-2", permission = true, isLoggedIn = true) }
        EngineRunner.await { registerer.onStateChanged("token-2", permission = false, isLoggedIn = false) }
        assertEquals("token-2", consents.getJSONObject("prof-owner").getString("pushDeviceToken"))
        EngineRunner.await { registerer.onStateChanged("token-2", permission = false, isLoggedIn = true) }
        assertFalse(consents.has("prof-owner"))
    }
}
