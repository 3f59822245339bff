/*
 * Opens the third-party licence screen the way a running game opens it, checks that the library
 * list is drawn, and saves a PNG of the screen. The endpoint property is set before the app
 * starts, and the licence activity is built from the intent the game activity recorded, so the
 * screen runs with that intent's extras.
 */
package com.netflix.mediaclient.ui.menu

import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.view.drawToBitmap
import com.fenvovex.engine.EngineRunner
import com.fenvovex.wwe2k.GameActivity
import com.netflix.mediaclient.net.NetworkConfig
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.thirdpartylicense.ThirdPartyLicenseActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.server.StandInServer

/** The licences screen, opened as the menu's licence row opens it, lists the SDK's libraries. */
@RunWith(EngineRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LicensesScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun listsTheLibraries() {
        val server = StandInServer.start()
        // Set before EngineRunner.startApp, so the started app sends its requests to this server's
        // url.
        System.setProperty(NetworkConfig.ENDPOINT_SETTING, server.url())
        EngineRunner.startApp()
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        ThirdPartyLicenseActivity.startActivity(game, false, NetflixActivitySessionKeyGenerator.generate("thirdPartyLicenses"))
        // Robolectric records the intent instead of starting the activity, so the licence screen
        // is built from the game's next started intent.
        val screen = Robolectric.buildActivity(ThirdPartyLicenseActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
        compose.onNodeWithText("Apollo Kotlin").assertExists()
        File("target").mkdirs()
        // Draws the window's decor view to a bitmap and writes it as PNG at quality 100; the
        // target directory is created on the line above.
        File("target/licenses.png").outputStream().use { screen.window.decorView.drawToBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        server.stop()
    }
}
