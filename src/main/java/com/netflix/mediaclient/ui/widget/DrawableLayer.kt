/*
 * Keeps one drawable in step with its host view. The drawable's setter attaches it as the view's
 * callback, copies the view's direction and state, tints it and places it. The host forwards
 * state, hotspot, direction, measure and draw calls through the Layer methods. Placement comes
 * from Gravity.apply over the view's rect, so onMeasured must follow each measure for the drawable
 * to track the view's size.
 */
package com.netflix.mediaclient.ui.widget

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View

/**
 * One drawable drawn over [view] (an overlay, or the foreground where the platform's isn't used), placed by its gravity
 * in the view's bounds, inside the view's padding when [insidePadding].
 */
class DrawableLayer(private val view: View, private val insidePadding: Boolean = true) : NetflixImageView.Layer {
    private val container = Rect()
    private val bounds = Rect()
    private var direction = view.layoutDirection

    var drawable: Drawable? = null
        set(value) {
            // Setting the same drawable again returns at once, so it is not detached or re-placed.
            if (field === value) return
            // The old drawable's callback is cleared so it can no longer invalidate the view.
            field?.callback = null
            field = value
            value?.let {
                it.callback = view
                it.layoutDirection = direction
                if (it.isStateful) it.state = view.drawableState
                applyTint()
            }
            // Bounds come from the last measured size, so a drawable set after layout is placed
            // without a new measure.
            onMeasured(view.measuredWidth, view.measuredHeight)
            view.invalidate()
        }
    var gravity = Gravity.FILL
        set(value) {
            field = value
            onMeasured(view.measuredWidth, view.measuredHeight)
        }
    var tintList: ColorStateList? = null
        set(value) {
            field = value
            applyTint()
        }
    var tintMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN
        set(value) {
            field = value
            applyTint()
        }

    private fun applyTint() {
        // mutate gives the drawable its own state, so tinting it leaves other drawables that share
        // its constant state untouched.
        drawable?.mutate()?.apply { setTintList(tintList); setTintMode(tintMode) }
    }

    override fun getLayoutDirection() = direction
    override fun setLayoutDirection(direction: Int) {
        this.direction = direction
        drawable?.layoutDirection = direction
    }

    override fun drawableStateChanged() {
        drawable?.takeIf { it.isStateful }?.state = view.drawableState
    }

    override fun jumpDrawablesToCurrentState() {
        drawable?.jumpToCurrentState()
    }

    override fun drawableHotspotChanged(x: Float, y: Float) {
        drawable?.setHotspot(x, y)
    }

    override fun draw(canvas: Canvas?) {
        canvas?.let { drawable?.draw(it) }
    }

    /**
     * The view accepts invalidations and animations only from this layer's drawable.
     */
    override fun verifyDrawable(who: Drawable) = who === drawable

    override fun onMeasured(measuredWidth: Int, measuredHeight: Int) {
        val d = drawable ?: return
        if (insidePadding) container.set(view.paddingLeft, view.paddingTop, measuredWidth - view.paddingRight, measuredHeight - view.paddingBottom)
        else container.set(0, 0, measuredWidth, measuredHeight)
        // For example, CENTER with a 20×20 drawable in a 100×100 container gives bounds
        // 40,40,60,60, while FILL takes the whole container.
        Gravity.apply(gravity, d.intrinsicWidth, d.intrinsicHeight, container, bounds, direction)
        d.bounds = bounds
    }
}
