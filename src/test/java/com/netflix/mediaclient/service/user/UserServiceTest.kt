/*
 * Drives the user agent end to end against a StandInServer whose in-memory JSON store the tests
 * read and edit directly. Each test starts a fresh server, points NetworkConfig's endpoint
 * property at it and starts the app. Tests then sign in through EngineRunner and call UserAgent
 * methods wrapped in EngineRunner.await, which hands back the callback's result. They check both
 * the agent's state and the server's store. Signup steps report through NgpSignupStepCallback
 * instead, so they go through step(), which idles until that callback has fired.
 */
package com.netflix.mediaclient.service.user

import com.fenvovex.engine.EngineRunner
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.playeridentity.SetHandleStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.StandInServer

/** The user service from the SDK's start, through UserAgentImpl and its workflows, to the stand-in server. */
@RunWith(EngineRunner::class)
class UserServiceTest {
    /**
     * Replaced in every start(), so edits a test makes to the store are gone for the next test.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        // The endpoint property is set before startApp so the started app already sees this
        // server's URL.
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    /**
     * Collects what a signup step reports; status stays null until the callback runs, and that
     * null is what step() waits on.
     */
    private class StepResult : UserAgent.NgpSignupStepCallback {
        var status: Status? = null
        var flowState: SignupFlowState? = null
        override fun onSignupStepComplete(status: Status, flowState: SignupFlowState?) {
            // flowState is stored before status because step() stops waiting as soon as status is
            // non-null; the other order could let a reader see the status while the flow state is
            // still unset.
            this.flowState = flowState
            this.status = status
        }
    }

    /**
     * Runs block with a fresh collector, then idles the engine until its status is set. For
     * example, step(agent::signupCreateGuestAccount) passes the collector as that method's
     * callback. idleUntil's outcome is not checked here, so callers read status with !!.
     */
    private fun step(block: (UserAgent.NgpSignupStepCallback) -> Unit) = StepResult().also { block(it); EngineRunner.idleUntil { it.status != null } }

    @Test
    fun loginSelectsTheGrownUpProfileAndAWrongPasswordIsRefused() {
        // A wrong password comes back as NETWORK_ERROR rather than as a credentials error, and the
        // agent stays NotSignedIn.
        val wrong = EngineRunner.signIn(password = "nope")
        // The refusal's answer is read through a field name hidden behind the cipher runtime (README).
        assertEquals(StatusCode.NETWORK_ERROR, wrong.status.statusCode)
        val agent = EngineRunner.userAgent()
        assertEquals(UserAgent.UserState.NotSignedIn, agent.getUserState())

        // A correct sign-in lands on the owner profile prof-owner and its player id without any
        // profile choice.
        assertTrue(EngineRunner.signIn().status.isSucceeded())
        assertEquals(UserAgent.UserState.SignedIn, agent.getUserState())
        assertEquals("prof-owner", agent.currentProfileGuid)
        assertEquals("ucid-owner", agent.currentPlayerId)
    }

    @Test
    fun profileSwitchNeedsTheKidsPinAndHandleSetRefusesATakenHandle() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        // Selecting the kids profile with no PIN (null) fails and leaves the owner profile
        // current.
        assertFalse(EngineRunner.await { agent.selectProfile("prof-kids", null) }.status.isSucceeded())
        assertEquals("prof-owner", agent.currentProfileGuid)

        // Giving the second profile the handle kid on the server makes kid taken, so setHandle
        // must answer UnavailableError. A free handle then answers Ok and becomes the current
        // profile's full handle.
        server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).getJSONArray("profiles")
            .getJSONObject(1).put("handle", "kid")
        assertEquals(SetHandleStatus.UnavailableError, EngineRunner.await { agent.setHandle("kid") }.status)
        assertEquals(SetHandleStatus.Ok, EngineRunner.await { agent.setHandle("ann_2") }.status)
        assertEquals("ann_2", agent.getCurrentProfile()!!.getFullHandle())
    }

    @Test
    fun aProfileRefreshTakesTheServersProfilesAndAFailedOneKeepsTheUser() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        // The store's profile list is edited in place; the agent's list shows the new name at
        // index 1 only after refreshProfiles.
        val profiles = server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).getJSONArray("profiles")
        profiles.getJSONObject(1).put("name", "Kiddo")
        assertTrue(EngineRunner.await { agent.refreshProfiles() }.status.isSucceeded())
        assertEquals("Kiddo", agent.getAllProfiles()!![1].getProfileName())

        profiles.getJSONObject(0).put("guid", "prof-gone") // the server no longer knows the signed-in profile
        // A refresh that no longer finds the signed-in profile fails, yet the user stays signed in
        // on prof-owner instead of being signed out.
        assertFalse(EngineRunner.await { agent.refreshProfiles() }.status.isSucceeded())
        assertEquals(UserAgent.UserState.SignedIn, agent.getUserState())
        assertEquals("prof-owner", agent.currentProfileGuid)
    }

    @Test
    fun logoutSignsOutHereAndOnTheServer() {
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        // Logout clears the local profile and also clears the signedIn flag of the server's first
        // profile; optBoolean reads a missing flag as false too.
        assertTrue(EngineRunner.await { agent.logoutUser() }.isSucceeded())
        assertEquals(UserAgent.UserState.NotSignedIn, agent.getUserState())
        assertNull(agent.currentProfileGuid)
        assertFalse(server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0)
            .getJSONArray("profiles").getJSONObject(0).optBoolean("signedIn"))
    }

    @Test
    fun guestCreatedThenClaimedByTheMember() {
        val agent = EngineRunner.userAgent()
        // With no one signed in, a guest account is created through the signup callback path; its
        // gamer access token is kept for claiming later.
        assertTrue(step(agent::signupCreateGuestAccount).status!!.isSucceeded())
        assertEquals(UserType.GUEST, agent.getUserType())
        val guestToken = agent.getCurrentProfile()!!.getGamerAccessToken()!!

        // The guest signs out and the member signs in before the claim. Passing false as the
        // second argument is the no-transfer case the comment below relies on.
        EngineRunner.await { agent.logoutUser() }
        EngineRunner.signIn()
        assertTrue(EngineRunner.await { agent.claimGuestAccount(guestToken, false) }.data != null)
        // Without a transfer the guest's record goes once it is claimed.
        assertNull(agent.getGuestAccountData())
    }

    @Test
    fun aSignupStepMovesTheFlowAndBackAgain() {
        val agent = EngineRunner.userAgent()
        // Creating the guest also returns the signup flow state, whose key the back navigation
        // must carry; going back keeps that same flowKey.
        val created = step(agent::signupCreateGuestAccount)
        val flowKey = created.flowState!!.flowKey
        val back = step { agent.signupNavigateBack(flowKey, "back", it) }
        assertTrue(back.status!!.isSucceeded())
        assertEquals(flowKey, back.flowState!!.flowKey)
    }

    @Test
    fun theSignedInUserIsBackAfterARestart() {
        EngineRunner.signIn()
        // Starting the app again without signing out must restore the saved session, so the owner
        // profile is current with no new sign-in.
        EngineRunner.startApp()
        assertEquals("prof-owner", EngineRunner.userAgent().currentProfileGuid)
    }

    @Test
    fun anEndedTrialOpensTheSignInScreensInsteadOfSigningOut() {
        // The trial is marked ENDED and the account non-member before startApp, so the started app
        // reads both with its config.
        server.store().getJSONObject("ngpCurrentPlatformGame").getJSONObject("ngpSignupConfig").put("gameTrialStatus", "ENDED")
        server.store().getJSONObject("users").getJSONArray("accounts").getJSONObject(0).put("isNonMember", true)
        EngineRunner.startApp()
        EngineRunner.signIn()
        val agent = EngineRunner.userAgent()
        // The trial status arrives with the platform config in the background; waiting for it lets
        // requestNgpAccessLogout act on the ended trial.
        EngineRunner.idleUntil { NetflixPlatformProvider.netflixPlatformProperty!!.getConfig()!!.getGameTrialStatus() != null }
        // With the trial ended, the access logout succeeds but keeps the user signed in. It starts
        // SdkAuthActivity instead, which Robolectric records as the next started activity.
        assertTrue(EngineRunner.await { agent.requestNgpAccessLogout(UserAgent.LogoutReason.NgpAccessDeniedLogout) }.isSucceeded())
        assertEquals(UserAgent.UserState.SignedIn, agent.getUserState())
        assertEquals(SdkAuthActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }
}
