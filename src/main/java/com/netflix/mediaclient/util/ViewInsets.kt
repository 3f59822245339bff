/*
 * Applies window insets to a view as extra padding and margins on top of base bounds that are
 * captured once and cached in a view tag. Each inset pass recomputes the values from that base, so
 * repeated passes replace the extra rather than piling it up. applyWindowInsets installs the
 * listener and then requests a pass, and the insets are returned unconsumed so that child views
 * still receive them. A half-transparent scrim color is also exposed.
 */
package com.netflix.mediaclient.util

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.netflix.nfgsdk.R

/**
 * An alpha of 128 out of 255 makes this dark gray about half transparent.
 */
private val SCRIM_COLOR = Color.argb(128, 27, 27, 27)

fun scrimColor(): Int = SCRIM_COLOR

private fun getBaseBounds(view: View): BaseBounds {
    // The first call stores a snapshot taken by BaseBounds.fromView. Later calls on the same view
    // reuse it, so calling applyWindowInsets again measures from the original values and not from
    // ones already increased by insets.
    var bounds = view.getTag(R.id.andsdk_base_bounds_view_tag) as? BaseBounds
    if (bounds == null) {
        bounds = BaseBounds.fromView(view)
        view.setTag(R.id.andsdk_base_bounds_view_tag, bounds)
    }
    return bounds
}

fun applyWindowInsets(
    view: View,
    padStart: Boolean = false,
    padEnd: Boolean = false,
    padTop: Boolean = false,
    padBottom: Boolean = false,
    marginStart: Boolean = false,
    marginEnd: Boolean = false,
    marginBottom: Boolean = false,
    insetTypes: Int = WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
    boundsProvider: () -> BaseBounds = { getBaseBounds(view) },
) {
    // The bounds are read once, here, and reused on every dispatch. For example, a base bottom
    // padding of 16 with a bottom inset of 48 gives 64, and a later pass with a 0 inset gives 16
    // again.
    val bounds = boundsProvider()
    ViewCompat.setOnApplyWindowInsetsListener(view) { currentView, windowInsets ->
        // Apply the insets as padding and/or margins to the view.
        val insets = windowInsets.getInsets(insetTypes)

        if (padStart || padEnd || padTop || padBottom) {
            // Start and end are mapped to left and right by layout direction, so in RTL a padStart
            // request pads the right edge.
            val paddingStart = if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) padStart else padEnd
            val paddingEnd = if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) padEnd else padStart

            currentView.setPadding(
                /* left = */ bounds.paddingLeft + if (paddingStart) insets.left else 0,
                /* top = */ bounds.paddingTop + if (padTop) insets.top else 0,
                /* right = */ bounds.paddingRight + if (paddingEnd) insets.right else 0,
                /* bottom = */ bounds.paddingBottom + if (padBottom) insets.bottom else 0
            )
        }

        if (marginStart || marginEnd || marginBottom) {
            // The margin path requires the view's layout params to be MarginLayoutParams.
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val startMargin = if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) marginStart else marginEnd
            val endMargin = if (view.layoutDirection == View.LAYOUT_DIRECTION_LTR) marginEnd else marginStart

            // The top margin never takes the top inset.
            layoutParams.topMargin = bounds.marginTop
            layoutParams.bottomMargin = bounds.marginBottom + if (marginBottom) insets.bottom else 0
            layoutParams.leftMargin = bounds.marginLeft + if (startMargin) insets.left else 0
            layoutParams.rightMargin = bounds.marginRight + if (endMargin) insets.right else 0
            // Assigning the params back makes the view lay out again with the new margins.
            view.layoutParams = layoutParams
        }

        // Return WindowInsetsCompat.CONSUMED if you don't want the window insets to keep being
        // passed down to descendant views.
        windowInsets
    }

    // Request an insets pass in case one isn't already pending.
    view.requestApplyInsets()
}
