/*
 * Extension helpers that read window geometry from an activity, load the app icon from a context,
 * and switch an activity into an immersive mode with the system bars hidden. The inset and cutout
 * readers start from the decor view's root window insets, so they return null until that view is
 * attached to a window. There is no shared state, and no call depends on an earlier one. The
 * safe*Inset helpers turn a null cutout into zero, so their results can be added straight to other
 * dimensions.
 */
package com.netflix.mediaclient.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.WindowManager
import android.view.WindowMetrics
import androidx.core.graphics.Insets
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object CompositeMetrics {

    /**
     * Returns the activity associated with this context, regardless of how many ContextWrappers it
     * traverses.
     */
    @JvmStatic
    fun Context.getActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }

    @JvmStatic
    fun Activity.getWindowBounds(): Rect {
        // WindowMetrics and currentWindowMetrics exist only from API 30, so this helper needs that
        // level.
        val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics

        return windowMetrics.bounds
    }

    @JvmStatic
    fun Activity.getSystemBarsInsets(): Insets? {
        val decorView = window.decorView
        // rootWindowInsets is null before the decor view is attached (for example early in
        // onCreate), in which case null is returned instead of empty insets.
        return window.decorView.rootWindowInsets?.let {
            WindowInsetsCompat
                .toWindowInsetsCompat(it, decorView)
                .getInsets(WindowInsetsCompat.Type.systemBars())
        }
    }

    @JvmStatic
    fun Activity.getNavigationBarsInsets(): Insets? {
        val decorView = window.decorView
        return window.decorView.rootWindowInsets?.let {
            WindowInsetsCompat
                .toWindowInsetsCompat(it, decorView)
                .getInsets(WindowInsetsCompat.Type.navigationBars())
        }
    }

    @JvmStatic
    fun Activity.getDisplayCutout(): DisplayCutoutCompat? =
        window.decorView.rootWindowInsets?.let {
            // Unlike the two bar helpers, no view is passed here, so the compat insets are built
            // without a root view.
            WindowInsetsCompat.toWindowInsetsCompat(it).displayCutout
        }

    @JvmStatic
    fun Context.getIcon(): Int = applicationInfo.icon

    @JvmStatic
    fun Context.getIconDrawable(): Drawable = applicationInfo.loadIcon(packageManager)

    /**
     * The cutout mode is set before the bars are hidden, so the content can extend into the
     * short-edge cutout area, and a swipe then brings the bars back only briefly.
     */
    @JvmStatic
    fun Activity.hideSystemBars() {
        // let the window extend into the display cutout on the short edges
        window.attributes.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)

        // Configure the behavior of the hidden system bars
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * A null cutout, meaning no cutout or no attached window, gives 0 for each side.
     */
    fun DisplayCutoutCompat?.safeLeftInset() = (this?.safeInsetLeft ?: 0)

    fun DisplayCutoutCompat?.safeTopInset() = (this?.safeInsetTop ?: 0)

    fun DisplayCutoutCompat?.safeRightInset() = (this?.safeInsetRight ?: 0)

    fun DisplayCutoutCompat?.safeBottomInset() = (this?.safeInsetBottom ?: 0)
}
