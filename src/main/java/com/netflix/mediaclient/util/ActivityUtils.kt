package com.netflix.mediaclient.util

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Process

/** The host app's launcher activity. */
object LauncherIntents {
    fun getMainIntent(context: Context): Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
}

object WindowUtils {
    /** Shows the dialog; the caller keeps its window unfocusable meanwhile so the system bars stay as they are. */
    fun prepareDialog(dialog: Dialog) = dialog.show()
}

/** The main-thread handler the SDK's screens share. */
object SharedHandler {
    val handler = Handler(Looper.getMainLooper())
}

object ThemeColors {
    /** The translucent dark scrim behind the navigation bar. */
    fun defaultScrim() = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}

object ProcessKiller {
    fun killProcess(application: Application) = Process.killProcess(Process.myPid())
}

/** The app store's pages, when a store is installed. */
object PlayStoreUtils {
    private const val STORE = "com.android.vending"

    fun hasPlayStore(context: Context) = runCatching { context.packageManager.getPackageInfo(STORE, 0) }.isSuccess

    fun getFindMoreIntent() = Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=games&c=apps")).setPackage(STORE)

    fun getStoreIntent(context: Context, packageName: String): Intent? =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")).takeIf { it.resolveActivity(context.packageManager) != null }
}

object ActivityUtils {
    /** True when [context] belongs to an activity that is finishing or destroyed. */
    fun isActivityFinishingOrDestroyed(context: Context?): Boolean =
        with(CompositeMetrics) { context?.getActivity() }?.let { it.isFinishing || it.isDestroyed } ?: false

    /** An SDK screen over the game keeps the game's full screen: the system bars stay hidden. */
    fun prepareActivity(activity: android.app.Activity) = androidx.core.view.WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        .hide(androidx.core.view.WindowInsetsCompat.Type.systemBars())
}
