/*
 * Opens the SDK's error activity for a status code through the SDK UI, in an undispatched Main
 * coroutine whose Job the tests wait on after the screen ends. Each test checks the title, message
 * and buttons the status maps to, then what each button does. For a network error, OK finishes the
 * screen and an error event is logged. For too many devices, the first button reruns the access
 * check and the second signs out. Every test destroys the activity through its controller before
 * waiting for the Job.
 */
package com.netflix.mediaclient.ui.errors

import android.view.View
import android.widget.TextView
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.ScreenShot
import com.netflix.cl.Logger
import com.netflix.games.NetflixGames
import com.netflix.games.player.access.AccessApiImpl
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.NetflixActivityResultHolder
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.util.ErrorStatusArguments
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The error screen as the SDK's UI opens it for a status: what it shows, what its buttons do, and its end reaching the opener. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SdkErrorScreenTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
    }

    @After
    fun stop() = server.stop()

    /** Opens the screen through the platform's SdkUiImpl; the flow that waits for its end. */
    private fun open(code: StatusCode) = GlobalScope.launch(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
        EngineRunner.sdkUi().completeErrorActivityForStatusFlow(Status(code))
    }

    /**
     * The !! fails the test at once if the id is not in the layout.
     */
    private fun SdkErrorActivity.view(id: Int): View = findViewById<View>(id)!!

    /**
     * Casts the view, so the id must name a TextView; buttons qualify.
     */
    private fun SdkErrorActivity.text(id: Int) = (view(id) as TextView).text.toString()

    @Test
    fun networkErrorShowsItsMessageAndItsOkEndsTheApp() {
        val flow = open(StatusCode.NETWORK_ERROR)
        val controller = ScreenShot.showStarted()
        val screen = controller.get() as SdkErrorActivity
        ScreenShot.save(screen, "error_network")
        assertEquals("No internet connection", screen.text(R.id.title))
        // The actual message is the assertion's text, so a failure shows it; it must start with
        // the connection hint and include the error code.
        assertTrue(screen.text(R.id.message), screen.text(R.id.message).startsWith("Check your connection") && "Error code: " in screen.text(R.id.message))
        assertEquals("OK", screen.text(R.id.primaryButton))
        // A network error offers a single button.
        assertEquals(View.GONE, screen.view(R.id.secondaryButton).visibility)
        // The code the activity last showed, readable by callers.
        assertEquals(StatusCode.NETWORK_ERROR.value, SdkErrorActivity.getLastErrorCodeValue(screen))
        // The newest ErrorOccurred event must name the network category.
        assertTrue(Logger.loggedEvents.last { "game.ErrorOccurred" in it }.contains("\"network\""))

        screen.view(R.id.primaryButton).performClick()
        // The click finishes the screen right away.
        assertTrue(screen.isFinishing)
        controller.pause().stop().destroy()
        assertTrue(EngineRunner.idleUntil { flow.isCompleted })
    }

    @Test
    fun tokenLimitRetriesTheAccessCheckOrSignsOut() {
        // The access check and sign-out both need a signed-in user.
        EngineRunner.signIn()
        // A SharedFlow keeps its latest access state in the replay cache, which the retry check
        // compares.
        val access = (NetflixGames.getInstance().accessApi as AccessApiImpl).accessStates.accessFlow() as SharedFlow
        val flow = open(StatusCode.NGP_LIMIT_TOKENS_EXCEEDED)
        val controller = ScreenShot.showStarted()
        val screen = controller.get() as SdkErrorActivity
        ScreenShot.save(screen, "error_token_limit")
        assertEquals("Too many devices", screen.text(R.id.title))
        assertEquals(listOf("Try again", "Sign out"), listOf(screen.text(R.id.primaryButton), screen.text(R.id.secondaryButton)))

        // Keeps the current state object so a new emission can be told apart by identity.
        val checked = access.replayCache.single()
        screen.view(R.id.primaryButton).performClick()
        // Retrying publishes a new state object, so !== compares identity, not content.
        assertTrue(EngineRunner.idleUntil { access.replayCache.single() !== checked })
        // Retrying keeps the error screen open.
        assertFalse(screen.isFinishing)

        screen.view(R.id.secondaryButton).performClick()
        assertTrue(EngineRunner.idleUntil { screen.isFinishing })
        // Sign-out finishes the screen and logs the user out.
        assertFalse(EngineRunner.userAgent().isUserLoggedIn())
        controller.pause().stop().destroy()
        assertTrue(EngineRunner.idleUntil { flow.isCompleted })
    }
}
