/*
 * Shows that an SDK screen opened over a running GameActivity reports being shown and hidden to
 * the game, and that its starter gets a result. The test registers a wait for the result under
 * session key k1 before building the screen. GameEngine.replies records the game-side callbacks in
 * order, so the test can check both notices in sequence.
 */
package com.netflix.mediaclient.ui

import android.content.Intent
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.NetflixActivity.Companion.addNetflixActivitySessionKey
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer

/** An SDK screen shown over the game and hidden again reaches the game's event handler; its result reaches its starter. */
@RunWith(EngineRunner::class)
class SdkScreenVisibilityTest {
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        // The GameEngine built over a set-up GameActivity is where the shown and hidden replies
        // are recorded.
        GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
    }

    @After
    fun stop() = server.stop()

    @Test
    fun aShownAndFinishedScreenTellsTheGameAndItsStarter() {
        GameEngine.replies.clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), SdkAuthActivity::class.java).addNetflixActivitySessionKey("k1")
        // UNDISPATCHED runs the coroutine at once up to its first suspension, so the wait for k1
        // is registered before the screen exists.
        val result = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            NetflixActivityResultHolder.waitForNetflixActivityResult("k1") {}
        }
        val screen = Robolectric.buildActivity(SdkAuthActivity::class.java, intent).setup()
        EngineRunner.settle()
        assertEquals(listOf("vcOnNetflixUiShown(1)"), GameEngine.replies.toList())
        // finish() alone does not move the lifecycle under Robolectric. Pause, stop and destroy
        // are driven by hand so the hidden callback fires and the result EndUiFlow is delivered.
        screen.get().finish()
        screen.pause().stop().destroy()
        EngineRunner.settle()
        assertEquals(listOf("vcOnNetflixUiShown(1)", "vcOnNetflixUiHidden(1)"), GameEngine.replies.toList())
        assertEquals(NetflixActivityResult.EndUiFlow, result.getCompleted())
    }
}
