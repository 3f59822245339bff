/*
 * Opens the parental gate through the SDK UI, as a game's call would, inside a coroutine whose
 * Deferred holds the gate's result. The tests then tap birth years on the Compose number pad by
 * test tag. The SDK config from the server decides which years pass and how many failures are
 * allowed; the failure test reads that count from the config provider. Each test tears the
 * activity down through its controller before waiting on the Deferred.
 */
package com.netflix.mediaclient.ui.auth.parentalgate

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.netflix.games.player.access.ParentalGateResult
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import java.util.Calendar
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The parental gate as the game's API call opens it: the SDK config's ages (ages and tries) decide the birth year entered on its pad. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ParentalGateTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    /** The gate as the platform's SdkUiImpl shows it; its result. */
    private fun open() = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
        val app = RuntimeEnvironment.getApplication()
        EngineRunner.sdkUi().showParentalGate(app)
    }

    private fun enterAge(age: Int) {
        (Calendar.getInstance().get(Calendar.YEAR) - age).toString().forEach { compose.onNodeWithTag("number_pad_button_$it").performSemanticsAction(SemanticsActions.OnClick) }
        // Settles so the gate has judged the full year before the caller asserts.
        EngineRunner.settle()
    }

    @Test
    fun aChildsYearIsRefusedAndAnAdultsPasses() {
        val result = open()
        val controller = ScreenShot.showStarted()
        // A child's year is refused, but the gate stays open for another try.
        enterAge(8)
        compose.onNodeWithText("That year can't continue. Try again.").assertExists()
        ScreenShot.save(controller.get(), "parental_gate")
        assertFalse(controller.get().isFinishing)
        // An adult's year passes and finishes the activity with no further wait.
        enterAge(30)
        assertTrue(controller.get().isFinishing)
        // The result is awaited only after the activity has been paused, stopped and destroyed.
        controller.pause().stop().destroy()
        assertTrue(EngineRunner.idleUntil { result.isCompleted })
        assertEquals(ParentalGateResult.Passed, result.getCompleted())
    }

    @Test
    fun theConfiguredNumberOfWrongYearsFails() {
        val result = open()
        val controller = ScreenShot.showStarted()
        // The failure limit taken from the config the server supplied.
        val tries = PlayerGateConfigProvider.getPlayerGateConfigProvider().getPlayerGateConfig().maximumGateFailures
        // One short of the limit keeps the gate open.
        repeat(tries - 1) { enterAge(5) }
        assertFalse(controller.get().isFinishing)
        // Reaching the limit closes the gate with a Failed result.
        enterAge(5)
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        assertTrue(EngineRunner.idleUntil { result.isCompleted })
        assertEquals(ParentalGateResult.Failed, result.getCompleted())
    }
}
