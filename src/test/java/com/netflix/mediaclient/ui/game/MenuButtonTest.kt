/*
 * Checks the floating menu button the SDK UI places over a game activity. Setup signs in, builds
 * the game activity and gets the button manager from the SDK UI, then shows the button at the top
 * right. The manager keeps one holder per activity, keyed by the activity's hash code, and the
 * holder's popup window is the button on screen. A tap is checked through the intent the game
 * activity started, and one test edits the live config so that the player gate opens before the
 * menu. Teardown clears every holder before the server stops.
 */
package com.netflix.mediaclient.ui.game

import android.app.Activity
import com.fenvovex.engine.EngineRunner
import com.fenvovex.wwe2k.GameActivity
import com.netflix.games.player.access.Location
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.ui.auth.parentalgate.PlayerGateDialogActivity
import com.netflix.mediaclient.ui.game.menubutton.GameMenuButtonManager
import com.netflix.mediaclient.ui.impl.SdkUICL
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.graphql.data.type.PreferredLanguageResetEnd
import android.widget.TextView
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
import org.robolectric.android.controller.ActivityController
import standin.server.StandInServer

/** The menu button over the game's activity: shown with the player's welcome, hidden, and a tap opens the menu (or the gate first). */
@RunWith(EngineRunner::class)
class MenuButtonTest {
    private lateinit var server: StandInServer
    private lateinit var gameController: ActivityController<GameActivity>
    private lateinit var game: Activity
    private lateinit var manager: GameMenuButtonManager

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        EngineRunner.signIn()
        gameController = Robolectric.buildActivity(GameActivity::class.java).setup()
        game = gameController.get()
        // The cast gives access to the manager's per-activity holders and welcome state.
        manager = EngineRunner.sdkUi().getGamesMenuButtonInfoProvider() as GameMenuButtonManager
        EngineRunner.sdkUi().showNetflixMenuButton(EngineRunner.userAgent(), game, Location.TopRight)
        // Lets the button and its welcome message appear before any test runs.
        EngineRunner.settle()
    }

    @After
    fun stop() {
        // Clears the holders, which would otherwise stay keyed to this test's activity.
        manager.clearAll()
        server.stop()
    }

    /**
     * Looked up on every access; the !! fails if the game has no holder. The holder survives a
     * hide, as the hide test reads it afterwards.
     */
    private val popup get() = manager.holders[game.hashCode()]!!.gameMenuButtonPopupWindow

    /** Shown again after a hide, the button still closes with its activity. */
    @Test
    fun shownWithWelcomeThenHidden() {
        assertTrue(popup.isShowing)
        assertEquals(Location.TopRight, manager.getLocation(game))
        assertTrue(manager.isWelcomeMessageShowing(game))
        // The welcome header names the signed-in profile.
        assertTrue(popup.view.requireViewById<TextView>(R.id.message_header).text.contains("ann"))
        manager.hide(game)
        assertFalse(popup.isShowing)
        // Hiding clears the stored location, so null is returned.
        assertEquals(null, manager.getLocation(game))
        // Showing again uses the same key, so popup refers to the window shown again.
        EngineRunner.sdkUi().showNetflixMenuButton(EngineRunner.userAgent(), game, Location.TopRight)
        assertTrue(popup.isShowing)
        // Destroying the game activity also dismisses the popup.
        gameController.pause().stop().destroy()
        assertFalse(popup.isShowing)
    }

    @Test
    fun tapOpensTheMenu() {
        popup.view.performClick()
        EngineRunner.settle()
        // Robolectric records the launch rather than making it, so the intent is read from the
        // game's shadow.
        val started = shadowOf(game).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, started.component?.className)
        // Building the menu from that intent checks that it can start with the extras the tap
        // passed.
        Robolectric.buildActivity(MenuActivity::class.java, started).setup()
    }

    @Test
    fun tapOpensTheGateFirstWhereTheConfigAsksForIt() {
        // Updates the config in place, keeping everything else and making the in-game menu the
        // only gate location, so the next tap reads it.
        NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(SdkConfigAgent::class.java)!!.getConfigHolder().updateAndGet {
            it!!.copy(ngpPlayerGateConfig = it.ngpPlayerGateConfig!!.copy(gateLocations = listOf(PreferredLanguageResetEnd.IN_GAME_MENU)))
        }
        popup.view.performClick()
        EngineRunner.settle()
        // With that gate location set, the tap starts the gate dialog instead of the menu.
        assertEquals(PlayerGateDialogActivity::class.java.name, shadowOf(game).nextStartedActivity.component?.className)
    }
}
