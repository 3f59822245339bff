package com.fenvovex.engine

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.core.graphics.withTranslation
import android.os.Looper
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

    fun save(screen: Activity, name: String): File = save(screen.window.decorView.drawToBitmap(), name)

    /** The activity with the windows shown over it (popups), each drawn where its layout params place it. */
    fun saveWithPopups(screen: Activity, name: String): File {
        val picture = screen.window.decorView.drawToBitmap()
        val canvas = Canvas(picture)
        WindowManagerGlobal.getInstance().windowViews.filter { it !== screen.window.decorView && it.isShown && it.width > 0 }.forEach { popup ->
            val at = Rect()
            val params = popup.layoutParams as WindowManager.LayoutParams
            Gravity.apply(params.gravity, popup.width, popup.height, Rect(0, 0, picture.width, picture.height), params.x, params.y, at)
            canvas.withTranslation(at.left.toFloat(), at.top.toFloat()) { popup.draw(this) }
        }
        return save(picture, name)
    }

    private fun save(picture: Bitmap, name: String): File = File("target/$name.png").also { file ->
        file.parentFile.mkdirs()
        file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}
