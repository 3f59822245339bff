/*
 * Each test drives one bridge job through GameEngine.call with the bridge's text command and its
 * words, then checks what Android records for it through Robolectric shadows. Native callbacks are
 * routed by ShadowVcSystemBridge into GameEngine.replies, which the keyboard and dialog tests
 * compare whole. Work the bridge posts to the main thread only lands after EngineRunner.settle, so
 * tests that check posted results call it before asserting. Every test gets a freshly started app
 * and a new GameActivity from start.
 */
package com.fenvovex.engine

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Vibrator
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fenvovex.util.vcHiddenEditText
import com.fenvovex.util.vcOnSuspendService
import com.fenvovex.wwe2k.GameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** vcsystembridge's jobs on the game's screen and around it, called by the engine stand-in. */
@RunWith(EngineRunner::class)
class BridgeUiTest {
    private lateinit var activity: GameActivity
    private lateinit var engine: GameEngine

    @Before
    fun start() {
        // Resets the SDK's startup state before the activity is built, so its initializers run as
        // in a new process.
        EngineRunner.startApp()
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        engine = GameEngine(activity)
    }

    @Test
    fun keyboardTypingReachesOnTextChanged() {
        engine.call("ShowKeyboard false Rey")
        EngineRunner.settle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The hidden edit text is expected to be the last child added to the content view.
        val edit = content.getChildAt(content.childCount - 1) as vcHiddenEditText
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        // Appending "!" to the seeded "Rey" should produce exactly one reply, "Rey!", with no
        // reply for the seeded text.
        edit.text.append("!")
        engine.call("HideKeyboard")
        EngineRunner.settle()
        assertEquals(listOf("OnTextChanged(\"Rey!\")"), GameEngine.replies)
        // HideKeyboard must also remove the edit text from the window, not only hide the input
        // method.
        assertFalse(edit.isAttachedToWindow)
    }

    @Test
    fun systemDialogAnswersWithTheButtonPressed() {
        engine.call("ShowSystemDialog Title Message OK Cancel")
        EngineRunner.settle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The click's reply is posted, so it needs a settle before replies holds it.
        EngineRunner.settle()
        assertEquals(listOf("SetDialogResult(\"Cancel\")"), GameEngine.replies)
    }

    @Test
    fun vibrationBroadcastVibratesForTheDuration() {
        // The 0.25 in the call is read as seconds and expected as 250 ms on the vibrator shadow.
        engine.call("InvokeVibration 1 0.25")
        EngineRunner.settle()
        assertEquals(250L, shadowOf(activity.getSystemService(Vibrator::class.java)).milliseconds)
    }

    @Test
    fun keepAliveRunsTheForegroundService() {
        engine.call("SetNetworkKeepAlive true")
        // nextStartedService takes the queued intent, so a second read would see the next one.
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(vcOnSuspendService::class.java.name, started.component!!.className)
        // The service is created from the same intent and started, so it can post its foreground
        // notification.
        val service = Robolectric.buildService(vcOnSuspendService::class.java, started).create().startCommand(0, 1).get()
        assertTrue(shadowOf(service).lastForegroundNotification != null)
        engine.call("SetNetworkKeepAlive false")
        // Stopping must target the same component that was started.
        assertEquals(started.component, shadowOf(activity.application).nextStoppedService.component)
    }

    @Test
    fun shareAndStoreOpenActivities() {
        engine.call("ShareText hello")
        val chooser = shadowOf(activity).nextStartedActivity
        // The shared text sits in the intent wrapped by the chooser, not in the chooser itself.
        assertEquals("hello", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT))
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example"))
        // Registered before GotoAppStore so the store's web Intent resolves to an activity.
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        engine.call("GotoAppStore com.example")
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun systemUiHidesBarsUntilSwipedAndTouchBoostIsOff() {
        engine.call("HideSystemUI")
        engine.call("DisablePowerSavingFeatures")
        // Both touch boost and balanced frame-rate power saving must be off.
        assertFalse(activity.window.frameRateBoostOnTouchEnabled || activity.window.isFrameRatePowerSavingsBalanced)
        assertEquals(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE,
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).systemBarsBehavior)
    }

    @Test
    fun quitFinishesAndRestartRelaunchesTheGame() {
        engine.call("RestartApp")
        // The relaunch is started from the application, and CLEAR_TASK drops the old task.
        val restart = shadowOf(activity.application).nextStartedActivity
        assertEquals(GameActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        engine.call("QuitApp")
        assertTrue(activity.isFinishing)
    }
}
