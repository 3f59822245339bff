/*
 * Runs the guest-to-member transfer through the real screens. A guest is made from the welcome
 * screen and submits a stat. The member then signs in from an upsell, picks a profile and lands on
 * AccountTransferActivity. Tests drive that screen through its view model's UI events and check
 * the server's stats, the broadcast automation events and the agent's guest record. NATIVE
 * graphics mode lets ScreenShot.save render the screen.
 */
package com.netflix.mediaclient.ui.auth

import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.engine.ScreenShot
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferActivity
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferUiEvent
import com.netflix.mediaclient.ui.auth.accounttransfer.AccountTransferViewModel
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferType
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestActivity
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestUiEvent
import com.netflix.mediaclient.ui.auth.welcome.guestmode.WelcomeGuestViewModel
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** A guest's progress kept by the member who signs in on the same device, against the stand-in server. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AccountTransferTest {
    private lateinit var server: StandInServer
    private lateinit var guest: String
    private lateinit var guestPlayer: String
    /**
     * A getter, so each read goes to the current test's server store; values holds each profile's
     * stats by guid, such as prof-owner with wins 10.
     */
    private val stats get() = server.store().getJSONObject("stats").getJSONObject("values")

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        // The last signup flow state lives in the process, so it is cleared before each start to
        // keep one test's signup out of the next.
        SdkLastSignupFlowState.setLastSignupFlowState(null)
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    /** A guest made on the welcome screen wins 3, the member (10 wins) signs in on the same device: the transfer screen, once loaded. */
    private fun signInAfterAGuestPlayed(): AccountTransferActivity {
        // The user agent and the game config are in place before the welcome screen opens.
        EngineRunner.userAgent()
        EngineRunner.awaitGameConfig()
        val welcome = EngineRunner.openWelcome()
        // The guest button's event is fed to the view model directly; the welcome screen finishing
        // marks the guest as created.
        ViewModelProvider(welcome)[WelcomeGuestViewModel::class.java].uiEventHandler.onUiEvent(WelcomeGuestUiEvent.OnPlayAsGuestClicked)
        assertTrue(EngineRunner.idleUntil { welcome.isFinishing })
        guest = EngineRunner.userAgent().currentProfileGuid!!
        guestPlayer = EngineRunner.userAgent().currentPlayerId!!
        // The win count goes through a game command. Waiting on stats.has(guest) makes sure the
        // server holds the guest's 3 wins before the member's 10 are written.
        GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get()).call("vcSubmitStatNow wins 3")
        assertTrue(EngineRunner.idleUntil { stats.has(guest) })
        // The member's 10 wins differ from the guest's 3, so the count left afterwards shows whose
        // progress was kept.
        stats.put("prof-owner", JSONObject().put("wins", 10))

        SdkAuthActivity.startSdkAuthActivityForUpsellSignIn(welcome, "upsellSignIn", SdkAuthActivity.Companion.UpsellSourceType.MENU)
        val auth = ScreenShot.showStarted().get() as SdkAuthActivity
        auth.findViewById<EditText>(R.id.login_email)!!.setText("member@example.com")
        auth.findViewById<EditText>(R.id.login_password)!!.setText("secret12")
        auth.findViewById<Button>(R.id.login_button)!!.performClick()
        // The gate shows the member's two profiles; the first is the owner profile that later
        // checks read as prof-owner.
        assertTrue(EngineRunner.idleUntil { EngineRunner.gateProfiles(auth).size == 2 })
        EngineRunner.gateProfiles(auth)[0].performClick()
        val transfer = ScreenShot.showStarted().get() as AccountTransferActivity
        // The transfer screen is ready only once its view model has loaded the transfer info.
        assertTrue(EngineRunner.idleUntil { transfer.model().getTransferInfoData().value != null })
        return transfer
    }

    /**
     * Keeps only ON_PLAYER_TRANSFER automation broadcasts and parses the JSON each carries in its
     * json extra.
     */
    private fun transferEvents() = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
        .filter { it.action == "com.netflix.games.AUTOMATION_EVENT" && it.getStringExtra("event") == "ON_PLAYER_TRANSFER" }
        .map { JSONObject(it.getStringExtra("json")!!) }

    /**
     * ViewModelProvider returns the activity's existing view model, so events sent here reach the
     * one the screen uses.
     */
    private fun AccountTransferActivity.model() = ViewModelProvider(this)[AccountTransferViewModel::class.java]

    @Test
    fun theMemberSigningInAfterAGuestPlayedKeepsTheGuestsProgress() {
        val transfer = signInAfterAGuestPlayed()
        ScreenShot.save(transfer, "accountTransfer")
        // Choosing the guest's progress and then confirming should leave the owner with 3 wins
        // instead of 10 and remove the guest's stats.
        transfer.model().uiEventHandler.onUiEvent(AccountTransferUiEvent.OnUsingGuestProgress)
        transfer.model().uiEventHandler.onUiEvent(AccountTransferUiEvent.OnTransferConfirmed)
        assertTrue(EngineRunner.idleUntil { EngineRunner.settle(); transfer.isFinishing }) // once the screen's frames ran
        assertEquals(3, stats.getJSONObject("prof-owner").getInt("wins"))
        assertFalse(stats.has(guest))
        // The game's handlers hear of the transfer (here the automation relay the start registers), and the claimed guest's record ends.
        assertTrue(EngineRunner.idleUntil { transferEvents().isNotEmpty() })
        // Exactly one transfer event is expected, naming both the guest's and the member's player
        // ids.
        val info = transferEvents().single()
        assertEquals(guestPlayer, info.getString("guestPlayerId"))
        assertEquals(EngineRunner.userAgent().currentPlayerId, info.getString("memberPlayerId"))
        assertTrue(info.getBoolean("transferFromGuest"))
        assertNull(EngineRunner.userAgent().getGuestAccountData())
        // The transfer request reads the server's refusal of a guest claimed already as its claim error.
        assertEquals(-5103, EngineRunner.userAgent().let { agent -> EngineRunner.await { agent.claimGuestAccount(guestPlayer, true) } }.error?.code)
    }

    @Test
    fun aGameThatAllowsMergingMergesTheGuestsProgressWithoutAChoice() {
        // MERGEABLE and a game not yet played are set on the server before the restart, so the
        // transfer is offered as a merge.
        server.store().getJSONObject("ngpSdkConfig").put("guestTransferExperience", "MERGEABLE")
        server.store().getJSONObject("ngpCurrentPlatformGame").getJSONObject("game").put("hasBeenPlayed", false)
        EngineRunner.startApp() // the config is read at the start
        val transfer = signInAfterAGuestPlayed()
        // Here the transfer type is MERGE, and the single OnMerge event finishes the screen with
        // no choice of progress.
        assertEquals(TransferType.MERGE, transfer.model().getTransferInfoData().value!!.guestTransferType)
        assertFalse(transfer.model().getTransferInfoData().value!!.memberData.memberProfileHasProgress) // the member never played this game
        transfer.model().uiEventHandler.onUiEvent(AccountTransferUiEvent.OnMerge)
        assertTrue(EngineRunner.idleUntil { EngineRunner.settle(); transfer.isFinishing }) // once the screen's frames ran
        // After the merge, the owner's wins on the server read 3.
        assertEquals(3, stats.getJSONObject("prof-owner").getInt("wins"))
    }
}
