/*
 * Opens AchievementsActivity the way the game's achievement API does, after a signed-in start with
 * a GameActivity, and reads its two RecyclerView lists, its counter and its offline banner.
 * Unlocks are sent as game commands through call(). The API only starts an activity, so
 * startedScreen() builds the screen from the intent Robolectric recorded. Tests also reach into
 * the connectivity shadow, the popup windows, the achievement database and the server store,
 * following an unlock from the game to its read receipt.
 */
package com.netflix.mediaclient.ui.achievements

import com.netflix.mediaclient.util.PreferenceUtils
import android.app.Activity
import android.graphics.Rect
import android.net.ConnectivityManager
import android.view.WindowManagerGlobal
import com.netflix.games.player.access.Location
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.achievements.notifications.impl.AchievementNotificationsImpl
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvovex.engine.EngineRunner
import com.fenvovex.engine.GameEngine
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.NetflixActivityResultHolder
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.nfgsdk.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.server.StandInServer
import com.netflix.games.NetflixGames

/** The achievements screen as the SDK's UI opens it, over the member's achievements from the stand-in server. */
@RunWith(EngineRunner::class)
class AchievementsScreenTest {
    private lateinit var server: StandInServer
    private lateinit var engine: GameEngine
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server = StandInServer.start()
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        engine = GameEngine(Robolectric.buildActivity(GameActivity::class.java).setup().get())
        EngineRunner.signIn()
    }

    @After
    fun stop() = server.stop()

    /**
     * Clearing the replies first means the wait ends on this command's reply, not a leftover one;
     * vcUnlockAch ach_1 returns once the engine has answered that unlock.
     */
    private fun call(command: String) {
        GameEngine.replies.clear()
        engine.call(command)
        EngineRunner.idleUntil { GameEngine.replies.isNotEmpty() }
    }

    /** Opens the screen as the game's showAchievementsPanel does; its activity once started. */
    private fun showPanel(): AchievementsActivity {
        NetflixGames.getInstance().getAchievementApi().showAchievementsPanel()
        return startedScreen()
    }

    private fun startedScreen(): AchievementsActivity {
        // peek leaves the intent in place for nextStartedActivity below to take; the assert fails
        // the test if no screen is ever started.
        assertTrue(EngineRunner.idleUntil { shadowOf(app).peekNextStartedActivity() != null })
        return Robolectric.buildActivity(AchievementsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Reads titles from the laid-out child views, not the adapter, so only rows actually bound on
     * screen count; two locked rows give a list of two titles.
     */
    private fun titles(screen: AchievementsActivity, list: Int) = screen.requireViewById<RecyclerView>(list).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).requireViewById<TextView>(R.id.achievement_title).text.toString() }
    }

    /**
     * Counts adapter items, whether or not their rows are laid out yet.
     */
    private fun count(screen: AchievementsActivity, list: Int) = screen.requireViewById<RecyclerView>(list).adapter!!.itemCount

    @Test
    fun theScreenListsTheUnlockedAndLockedAchievements() {
        call("vcUnlockAch ach_1")
        val screen = showPanel()
        // The lists are laid out again as the sign-in's sync refreshes them, so both are read in one go.
        assertTrue(EngineRunner.idleUntil {
            titles(screen, R.id.unlocked_achievements_list) == listOf("First Bell") &&
                titles(screen, R.id.locked_achievements_list) == listOf("Title Shot", "Hall of Fame")
        })
        // Three achievements in all with one unlocked gives 1 of 3.
        assertEquals("1 of 3 unlocked", screen.requireViewById<TextView>(R.id.achievement_count).text.toString())
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.offline_banner).visibility)
    }

    @Test
    fun offlineTheScreenShowsTheBannerAndDimsTheLists() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        // The current network is saved so it can be restored; setting null makes the device
        // offline before the screen opens.
        val network = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        val screen = showPanel()
        // No unlock is sent in this test, so all three achievements list as locked; waiting on the
        // count makes the banner checks run after the lists load.
        assertTrue(EngineRunner.idleUntil { count(screen, R.id.locked_achievements_list) == 3 })
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.offline_banner).visibility)
        // The dimmed state is alpha 0.4 on the locked header's title.
        assertEquals(0.4f, screen.requireViewById<View>(R.id.locked_header).requireViewById<View>(R.id.title).alpha)
        // Back online, the screen is told once the change has lasted a second, and the banner goes.
        shadowOf(manager).setActiveNetworkInfo(network)
        // Restoring the network info alone notifies no one, so each registered callback is told a
        // network is available; the main looper is then advanced by that one second.
        shadowOf(manager).networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(EngineRunner.idleUntil { screen.requireViewById<View>(R.id.offline_banner).visibility == View.GONE })
    }

    @Test
    fun anUnlockPopsUpOverTheGameAndItsTapOpensTheScreen() {
        // The feature agent's achievement DAO is read directly to check local state for
        // prof-owner.
        val dao = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.getComponents().achievementDatabase()
        // The unlock comes once the sign-in's background sync has listed the achievements, so the popup has the title.
        assertTrue(EngineRunner.idleUntil { EngineRunner.await { dao.getAchievements("prof-owner") }.size == 3 })
        // The popup counts as seen once its display time is over: long enough here for the screen's listing (the server's states) to land first.
        PreferenceUtils.putString(app, "notification_delay_duration", "5000")
        // With the five-second display time set, this unlock of ach_1 is what raises the popup.
        call("vcUnlockAch ach_1")
        var popup: View? = null
        assertTrue(EngineRunner.idleUntil {
            // The popup sits in its own window, not in an activity's views, so every window view
            // WindowManagerGlobal knows is searched; the lambda keeps it for use after the wait.
            popup = WindowManagerGlobal.getInstance().windowViews.firstNotNullOfOrNull { it.findViewById(R.id.achievement_notification) }
            popup != null
        })
        assertEquals("First Bell", popup!!.requireViewById<TextView>(R.id.notification_body).text.toString())
        // Tapping the popup starts the achievements screen, which is picked up just as the panel's
        // is.
        popup!!.performClick()
        val screen = startedScreen()
        assertTrue(EngineRunner.idleUntil { titles(screen, R.id.unlocked_achievements_list) == listOf("First Bell") })
        // The popup was shown, so the unlock counts as seen, here and (its read receipt) on the server.
        assertTrue(EngineRunner.idleUntil { EngineRunner.await { dao.getAchievementsByIds("prof-owner", listOf("ach_1")) }.single().state == AchievementState.UNLOCKED_NOTIFIED })
        // The server keeps unlocks by profile, then achievement. isNull is true for a missing or
        // null notifiedAt, and the optJSONObject chain yields null until both levels exist, so the
        // check passes only once a receipt time is stored.
        val unlocked = server.store().getJSONObject("achievements").getJSONObject("unlocked")
        assertTrue(EngineRunner.idleUntil { unlocked.optJSONObject("prof-owner")?.optJSONObject("ach_1")?.isNull("notifiedAt") == false })
    }
}
