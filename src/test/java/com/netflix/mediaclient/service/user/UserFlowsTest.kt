/*
 * Covers ways into the user service other than a password sign-in. These are headless commands
 * sent as broadcasts, a profile switch while offline, and a sign-out requested through
 * MslProvider. They also include SSO from a token in the shared device id store, and
 * GameUserManager's login and signup calls. Each test gets a fresh server, points the endpoint at
 * it and starts the app; broadcast() sends a command and returns the "_COMPLETE" reply the app
 * broadcasts when done.
 */
package com.netflix.mediaclient.service.user

import android.content.Intent
import android.net.ConnectivityManager
import com.apollographql.apollo.api.Optional
import com.fenvovex.engine.EngineRunner
import com.netflix.games.player.access.PlayerAccessState
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.server.StandInServer

/** The user service's other ways in: the headless broadcasts, SSO, and the screens' suspend calls (GameUserManager). */
@RunWith(EngineRunner::class)
class UserFlowsTest {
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
     * Every extra is a string, put under the first value of its pair.
     */
    private fun broadcast(action: String, vararg extras: Pair<String, String>): Intent {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(android.Manifest.permission.DUMP) // the commands come from adb's shell, which holds it
        val done = "${action}_COMPLETE"
        // Replies already sent for this action are counted first, so an older one is not mistaken
        // for this command's reply.
        val before = shadowOf(app).broadcastIntents.count { it.action == done }
        app.sendBroadcast(Intent(action).apply { extras.forEach { putExtra(it.first, it.second) } })
        // If no reply comes, the wait ends false and last() below throws, which fails the test.
        EngineRunner.idleUntil { shadowOf(app).broadcastIntents.count { it.action == done } > before }
        return shadowOf(app).broadcastIntents.last { it.action == done }
    }

    @Test
    fun headlessSwitchToTheKidsProfileWithItsPin() {
        EngineRunner.signIn()
        // Switches to the kids profile with its PIN; the reply carries the new profile's ucid.
        val done = broadcast("com.netflixgames.HEADLESS_PROFILE_SWITCH", "profileGuid" to "prof-kids", "profilePin" to "1234")
        assertTrue(done.getBooleanExtra("success", false))
        assertEquals("ucid-kids", done.getStringExtra("ucid"))
        assertEquals("prof-kids", EngineRunner.userAgent().currentProfileGuid)
    }

    @Test
    fun offlineASwitchGoesOnTheStoredTokenAndTheOnlineSwitchFollowsOnceTheNetworkIsBack() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        // Switching to the kids profile and back leaves a stored token for it, which the offline
        // switch below goes on.
        EngineRunner.await { agent.selectProfile("prof-kids", "1234") }
        EngineRunner.await { agent.selectProfile("prof-owner", null) }
        val kids = server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).getJSONArray("profiles").getJSONObject(1)
        // The server's signedIn flag is cleared, so it only returns through a new online switch.
        kids.remove("signedIn")
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // Kept so the network can be restored later.
        val network = manager.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        assertTrue(EngineRunner.await { agent.selectProfile("prof-kids", "1234") }.status.isSucceeded())
        assertEquals("prof-kids", agent.currentProfileGuid)
        // The switch succeeded locally: the profile changed while the server saw no new sign-in.
        assertFalse(kids.has("signedIn"))
        connectivity.setActiveNetworkInfo(network)
        // The callbacks are copied to a list before they are called, so any that change their
        // registration while running do not disturb the loop; onAvailable tells the app that the
        // network is back.
        connectivity.networkCallbacks.toList().forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        assertTrue(EngineRunner.idleUntil { kids.optBoolean("signedIn") })
    }

    @Test
    fun headlessGuestCreationThenLogout() {
        val agent = EngineRunner.userAgent()
        // With no one signed in, the guest command creates a guest user.
        assertTrue(broadcast("com.netflixgames.HEADLESS_CREATE_GUEST_ACCOUNT").getBooleanExtra("success", false))
        assertEquals(UserType.GUEST, agent.getUserType())
        broadcast("com.netflixgames.HEADLESS_LOGOUT")
        assertEquals(UserAgent.UserState.NotSignedIn, agent.getUserState())
    }

    /** Any other installed app lacks DUMP, so a command it sends is not run. */
    @Test
    fun aCommandFromASenderWithoutDumpIsNotRun() {
        EngineRunner.signIn()
        val app = RuntimeEnvironment.getApplication()
        // Sent without granting DUMP, unlike broadcast().
        app.sendBroadcast(Intent("com.netflixgames.HEADLESS_LOGOUT"))
        // No reply may come within the limit given to idleUntil, and the member must stay signed
        // in.
        assertFalse(EngineRunner.idleUntil(3_000) { shadowOf(app).broadcastIntents.any { it.action == "com.netflixgames.HEADLESS_LOGOUT_COMPLETE" } })
        assertTrue(EngineRunner.userAgent().isUserLoggedIn())
    }

    @Test
    fun mslLosingTheUsersCredentialsSignsTheUserOut() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(MslProvider::class.java)!!.requestMslLogout()
        assertTrue(EngineRunner.idleUntil { agent.getUserState() == UserAgent.UserState.NotSignedIn })
    }

    @Test
    fun ssoSignsInWithTheSharedTokenAndWithoutOneShowsTheLogin() {
        val agent = EngineRunner.userAgent()
        // Nothing is shared yet, so SSO falls back to the login screen.
        assertEquals(PlayerAccessState.SHOW_LOGIN_SCREEN, EngineRunner.await { agent.startSsoFlow() }.state)
        val app = RuntimeEnvironment.getApplication()
        // A shared token for this app's package, stamped with the current time, is what the second
        // attempt signs in with.
        NetflixPlatformProvider.netflixPlatformProperty!!.getNgpStore()
            .writeDeviceIdStore(NgpStoreApi.NgpDeviceIdStoreBlob(null, "gat-owner", app.packageName, System.currentTimeMillis()))
        // With the token, the user is signed in and sent to the profile gate.
        assertEquals(PlayerAccessState.SHOW_PROFILE_GATE, EngineRunner.await { agent.startSsoFlow() }.state)
        assertTrue(agent.isUserLoggedIn())
    }

    @Test
    fun theScreensFetchTheirConfigurationsAndATakenEmailIsRefused() {
        EngineRunner.userAgent()
        val manager = EngineRunner.await { NetflixPlatformProvider.waitForAgent(GameUserManager::class.java)!! }
        val login = EngineRunner.await { manager.fetchLoginConfig() }
        assertTrue(login.status.isSucceeded())
        assertNotNull(login.response!!.ngpLoginConfiguration!!.flowKey)
        // The flow key from the registration config is the one passed to the submit.
        val flowKey = EngineRunner.await { manager.fetchRegistrationConfig() }.response!!.ngpSignupInit!!.signupFlowState.flowKey
        // Uses the email of the account already in the server's store, with a new password.
        val fields = NGPSignupRegistrationInputFields(Optional.present("member@example.com"), Optional.present("another1"))
        val taken = EngineRunner.await { manager.signupRegistrationSubmit(flowKey, fields) }
        assertFalse(taken.status.isSucceeded())
        // The refusal comes back in the flow state's error, not as an exception.
        assertEquals("ACCOUNT_ALREADY_EXISTS", taken.flowState!!.error!!.reason.name)
    }
}
