/*
 * Clips a view to a shape. It installs an outline provider that shapes the outline from the view's
 * current width and height, then turns on clipping to that outline.
 */
package com.netflix.mediaclient.ui.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips a view to a circle or to rounded corners through its outline. */
object ViewCornerProvider {
    fun clipToCircle(view: View) = clip(view) { v, outline -> outline.setOval(0, 0, v.width, v.height) }

    fun clipToRoundedCorners(view: View, radius: Int) = clip(view) { v, outline -> outline.setRoundRect(0, 0, v.width, v.height, radius.toFloat()) }

    private fun clip(view: View, shape: (View, Outline) -> Unit) {
        // The shape reads the view's size each time the outline is requested, not when it is
        // installed.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) = shape(view, outline)
        }
        view.clipToOutline = true
    }
}
