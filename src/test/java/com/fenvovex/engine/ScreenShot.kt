package com.fenvovex.engine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.core.view.drawToBitmap
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The SDK screen a call started, shown as Android would show it, and its picture saved under target/ (the test needs @GraphicsMode(NATIVE)). */
object ScreenShot {
    /** Waits for the next activity the app starts and creates it from that intent; its controller. */
    fun showStarted(): ActivityController<out Activity> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        EngineRunner.idleUntil { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity ?: error("no screen was started")
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    /** The windows the screen opened over itself (sheets, dialogs), in the order they opened. */
    @Suppress("UNCHECKED_CAST")
    private fun windowsOver(screen: Activity): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
        return views.drop(views.indexOf(screen.window.decorView) + 1).filter { it.isAttachedToWindow && it.width > 0 }
    }

    fun save(screen: Activity, name: String): File {
        val picture = screen.window.decorView.drawToBitmap()
        windowsOver(screen).forEach { view ->
            val at = IntArray(2).also(view::getLocationOnScreen)
            Canvas(picture).apply { translate(at[0].toFloat(), at[1].toFloat()) }.let(view::draw)
        }
        return save(picture, name)
    }

    /** A window's picture (a dialog's, given its root view). */
    fun save(view: View, name: String): File = save(view.drawToBitmap(), name)

    private fun save(picture: Bitmap, name: String): File = File("target/$name.png").also { file ->
        file.parentFile.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}
