/*
 * Robolectric tests that drive vcsystembridge through GameEngine.call with text commands, where
 * any arguments follow the command name after a space. Each result is checked against device state
 * set up by the shadows: unique id, clipboard, storage, language, device name, connectivity,
 * proxy, refresh rate and performance hint sessions.
 */
package com.fenvovex.engine

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.os.PerformanceHintManager
import android.view.Display
import com.fenvovex.util.vcsystembridge
import com.fenvovex.wwe2k.GameActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.util.ReflectionHelpers

/** vcsystembridge's device jobs, called by the engine stand-in, on the device state Robolectric gives. */
@RunWith(EngineRunner::class)
class BridgeDeviceTest {
    private lateinit var activity: GameActivity
    private lateinit var engine: GameEngine

    /**
     * Runs before every test, so each test gets a freshly set-up GameActivity and its own engine;
     * the app is started before the activity is built.
     */
    @Before
    fun start() {
        EngineRunner.startApp()
        activity = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        engine = GameEngine(activity)
    }

    @Test
    fun uniqueIdIsStableAndStoredInPrefs() {
        ReflectionHelpers.setStaticField(vcsystembridge::class.java, "uniqueID", null) // a new process: nothing cached yet
        // Two equal calls plus the matching preference show that the id is made once and
        // persisted, not generated again on each call.
        val id = engine.call("GetUniqueUserId")
        assertEquals(id, engine.call("GetUniqueUserId"))
        assertEquals(id, activity.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE).getString("PREF_UNIQUE_ID", null))
    }

    @Test
    fun clipboardRoundTripKeepsLettersAndDigits() {
        // The clipboard holds the text as given, but the paste returns only letters and digits, so
        // ab-12_c comes back as ab12c.
        engine.call("CopyTextToClipboard ab-12_c")
        assertEquals("ab-12_c", activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertEquals("ab12c", engine.call("PasteTextFromClipboard"))
    }

    @Test
    fun storageLanguageAndNameComeFromTheDevice() {
        // Registers 100 total, 50 free and 40 available blocks for /data; available space is
        // reported from the available count of 40, not from the free count.
        ShadowStatFs.registerStats("/data", 100, 50, 40)
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, engine.call("GetAvailableDiskSpace /data"))
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, engine.call("GetTotalDiskSpace /data"))
        assertEquals(activity.externalCacheDir!!.absolutePath, engine.call("GetExternalCacheDir"))
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        assertEquals(Environment.getExternalStorageDirectory().absolutePath, engine.call("GetExternalStorageDir"))
        // A read-only mount yields an empty string instead of the path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY)
        assertEquals("", engine.call("GetExternalStorageDir"))
        assertEquals("en", engine.call("GetPreferedLanguages"))
        ShadowBuild.setModel("Pixel 9")
        assertEquals("Pixel 9", engine.call("GetDeviceName"))
    }

    @Test
    fun networkCountsOnlyWhenValidatedAndProxyNeedsHostAndPort() {
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        // With INTERNET alone the connection counts as absent; adding VALIDATED makes it present.
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, caps)
        assertEquals(false, engine.call("HasNetworkConnection"))
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        assertEquals(true, engine.call("HasNetworkConnection"))
        // The https host and port win over the http host, which has no port set. The finally
        // clears all three properties because system properties outlive the test.
        try {
            System.setProperty("http.proxyHost", "plain.proxy")
            System.setProperty("https.proxyHost", "secure.proxy")
            System.setProperty("https.proxyPort", "8443")
            assertEquals("secure.proxy:8443", engine.call("GetNetworkProxy"))
        } finally {
            listOf("http.proxyHost", "https.proxyHost", "https.proxyPort").forEach(System::clearProperty)
        }
    }

    @Test
    fun displayTakesTheNextFasterModeAndHintSessionsTheirThread() {
        // Offers 60, 90 and 120 Hz modes. A request for 100 matches none, so it is unsupported,
        // and setting it picks 120, the next mode up; 144 exceeds every mode and also yields 120.
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY,
            Display.Mode(1, 1080, 1920, 60f), Display.Mode(2, 1080, 1920, 90f), Display.Mode(3, 1080, 1920, 120f))
        assertEquals(false, engine.call("IsRefreshRateSupported 100"))
        assertEquals(120f, engine.call("SetRefreshRate 100"))
        EngineRunner.settle()
        assertEquals(3, activity.window.attributes.preferredDisplayModeId)
        assertEquals(120f, engine.call("SetRefreshRate 144"))
        // Thread id 7 becomes the session's only thread. The report and close calls name no
        // session, so they rely on the bridge keeping the one created here.
        val session = engine.call("PerformanceHintCreateSession 7 16000000") as PerformanceHintManager.Session
        assertArrayEquals(intArrayOf(7), session.threadIds)
        engine.call("PerformanceHintReportWorkDuration 15000000")
        engine.call("PerformanceHintCloseSession")
    }
}
