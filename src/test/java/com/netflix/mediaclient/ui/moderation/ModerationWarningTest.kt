/*
 * Checks a moderation warning's acknowledgement against the local server's access data, and checks
 * the warning screen as the SDK opens it. The server is started and the endpoint set before the
 * app starts in every test. Host records each call the view model makes on it, so the order of
 * actions can be asserted. The first test seeds a warning in the server store and acknowledges
 * twice. The others open the screen through completeModerationActivity and finish or recreate it.
 */
package com.netflix.mediaclient.ui.moderation

import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.netflix.mediaclient.ui.NetflixActivityResultHolder
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.moderation.ModerationViewModel.PrimaryActionStatus
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.netflix.nfgsdk.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import standin.server.StandInServer

/** A warning's acknowledgement goes through the user agent to the server and re-checks access; one the server refuses closes the screen with a toast. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ModerationWarningTest {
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
     * Records each handler call as a string in call order, arguments included, so a test compares
     * the whole sequence at once.
     */
    private class Host : ModerationActionHandler {
        val done = mutableListOf<String>()
        override fun dismiss(moveTaskToBack: Boolean) { done += "dismiss($moveTaskToBack)" }
        override fun checkPlayerAccess() { done += "checkPlayerAccess" }
        override fun showCommunityGuidelines(playerId: String?) { done += "guidelines($playerId)" }
        override fun showToast(messageResId: Int) { done += "toast($messageResId)" }
    }

    @Test
    fun acknowledgedWarningIsLiftedAndAccessRechecked() {
        EngineRunner.signIn()
        // The server's live store: changes made here are what the server answers with, and what it
        // removes shows up here.
        val moderation = server.store().getJSONObject("access").getJSONObject("moderation")
        moderation.put("prof-owner", JSONObject("""{"action": "PROFILE_WARNED", "activeEnforcement": {"__typename": "NGPEnforcement_Warning", "enforcementId": "enf-1"}}"""))
        val host = Host()
        // Built directly from the signed-in user agent, with this Host as its action handler.
        val model = ModerationViewModel(ModerationMessage.Warning("enf-1"), EngineRunner.userAgent(), ModerationCLImpl(), host, null)

        // The first acknowledgement succeeds: the host is asked only to re-check access, and the
        // server drops the profile's warning.
        EngineRunner.await { model.acknowledgeModerationWarningPressed() }
        assertEquals(PrimaryActionStatus.Success, model.primaryActionStatus.value)
        assertEquals(listOf("checkPlayerAccess"), host.done)
        assertFalse(moderation.has("prof-owner"))

        // With the warning already lifted, the same call now fails, adding a toast with the
        // failure string and then dismiss(false) to the host's record.
        EngineRunner.await { model.acknowledgeModerationWarningPressed() }
        assertEquals(PrimaryActionStatus.Failed, model.primaryActionStatus.value)
        assertEquals(listOf("checkPlayerAccess", "toast(${R.string.moderation_warning_acknowledgement_failed})", "dismiss(false)"), host.done)
    }

    @Test
    fun theWarningScreenOpensAsTheSdkOpensItAndItsEndReachesTheOpener() {
        EngineRunner.signIn()
        // The flow's job is kept; it may complete only after the screen it opened ends.
        val flow = GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            EngineRunner.sdkUi().completeModerationActivity(ModerationMessage.Warning("enf-1"))
        }
        val controller = ScreenShot.showStarted()
        ScreenShot.save(controller.get(), "moderation_warning")
        // Finishing first and then driving pause, stop and destroy ends the activity the way the
        // system would.
        controller.get().finish()
        controller.pause().stop().destroy()
        assertTrue(EngineRunner.idleUntil { flow.isCompleted })
    }

    /** After a rotation the warning's actions act on the new screen: a refused acknowledgement closes it. */
    @Test
    fun aRecreatedWarningScreenIsTheOneItsActionsClose() {
        EngineRunner.signIn()
        GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            EngineRunner.sdkUi().completeModerationActivity(ModerationMessage.Warning("enf-1"))
        }
        // recreate gives the new activity, and the view model is taken from it. This test seeds no
        // warning, so the acknowledgement fails and the new screen is the one left finishing.
        val controller = ScreenShot.showStarted().recreate()
        val model = ViewModelProvider(controller.get() as ComponentActivity)[ModerationViewModel::class.java]
        EngineRunner.await { model.acknowledgeModerationWarningPressed() }
        assertEquals(PrimaryActionStatus.Failed, model.primaryActionStatus.value)
        assertTrue(controller.get().isFinishing)
    }
}
