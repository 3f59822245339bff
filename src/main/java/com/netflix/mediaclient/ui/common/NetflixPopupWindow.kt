/*
 * Shows a floating, non-focusable popup over an activity, placed in one of four corners and pushed
 * inward past display cut-outs and system bars. On show, it registers for application-wide
 * activity lifecycle callbacks, records which activity it belongs to, computes a location, lets
 * the subclass build its content, then displays against the activity's content view, waiting for
 * attachment if needed. When that activity finishes or is destroyed, the popup dismisses itself,
 * and dismissal unregisters the callbacks. The same instance can be shown again afterward.
 */
package com.netflix.mediaclient.ui.common

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.core.graphics.Insets
import androidx.core.view.DisplayCutoutCompat
import com.netflix.mediaclient.android.app.isValid
import com.netflix.mediaclient.util.CompositeMetrics.getDisplayCutout
import com.netflix.mediaclient.util.CompositeMetrics.getSystemBarsInsets
import com.netflix.mediaclient.util.CompositeMetrics.safeBottomInset
import com.netflix.mediaclient.util.CompositeMetrics.safeLeftInset
import com.netflix.mediaclient.util.CompositeMetrics.safeRightInset
import com.netflix.mediaclient.util.CompositeMetrics.safeTopInset
import com.netflix.nfgsdk.R
import kotlin.ranges.coerceAtLeast

/**
 * Customized [PopupWindow] that:
 * - Offsets its location by the display cut-out and system bar insets
 * - Handles activity destruction and dismissal
 * - Allows content view update
 */
abstract class NetflixPopupWindow(private val windowContext: Context) : PopupWindow() {

    /**
     * Holds the last location computed by show; it stays NONE until the first show and is read
     * again when a delayed show runs on attach.
     */
    protected var popupWindowLocation = PopupWindowLocation.NONE
    private val application = windowContext.applicationContext as Application
    /**
     * The tracked activity is identified only by its hashCode, compared in both callbacks; -1
     * until the first show.
     */
    private var activityHashCode = -1
    /**
     * Registered with the Application, so it sees every activity's lifecycle and must filter by
     * activityHashCode.
     */
    private val applicationLifecycleCallbacks = object : isValid() {

        override fun onActivityPaused(activity: Activity) {
            // Dismiss as soon as the tracked activity starts finishing
            if (activity.isFinishing && activity.hashCode() == activityHashCode) {
                dismiss()
            }
        }

        // Covers destruction without a prior finishing pause, so the popup does not outlive its
        // activity's window.
        override fun onActivityDestroyed(activity: Activity) {
            if (activity.hashCode() == activityHashCode) {
                dismiss()
            }
        }
    }
    /**
     * Guards against registering the same callbacks twice across repeated shows; cleared in
     * dismiss.
     */
    private var isRegistered = false

    init {
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // Not focusable, so key and input focus stay with the activity window underneath.
        isFocusable = false
        animationStyle = R.style.SdkNotificationAnimation
    }

    /**
     * Called on each show after the location is computed, so implementations can read
     * popupWindowLocation while building content.
     */
    protected abstract fun updateContentView(context: Context)

    fun show(activity: Activity, gravity: Int = Gravity.TOP or Gravity.RIGHT) {
        // Callbacks are registered at most once per showing. The hash code is refreshed below on
        // every show, so the most recent activity is the one tracked.
        if (!isRegistered) {
            application.registerActivityLifecycleCallbacks(applicationLifecycleCallbacks)
            isRegistered = true
            activityHashCode = activity.hashCode()
        }

        // Margins come from overridable methods, so subclasses can change spacing per gravity.
        val verticalMargin = getVerticalMargin()
        val horizontalMargin = getHorizontalMargin(gravity)
        val displayCutout = activity.getDisplayCutout()
        val systemBarsInset = activity.getSystemBarsInsets()
        // Only the four exact corner combinations are placed; any other gravity yields NONE.
        popupWindowLocation = PopupWindowLocation.createLocationWithMarginAndCutout(
            gravity = gravity,
            verticalMargin = verticalMargin,
            horizontalMargin = horizontalMargin,
            displayCutout = displayCutout,
            systemBarsInset = systemBarsInset
        )

        updateContentView(activity)

        activityHashCode = activity.hashCode()
        // Anchors to the activity's root content view, whose window token showAtLocation needs.
        val parent = activity.requireViewById<View>(android.R.id.content)
        // Showing before the view has a window would have no token to attach to, hence the
        // deferred path.
        if (parent.isAttachedToWindow) {
            showAtLocation(
                parent,
                popupWindowLocation.gravity,
                popupWindowLocation.x,
                popupWindowLocation.y
            )
        } else {
            // Show once the content view gets attached
            parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removed first so the listener fires once and is not kept by the view.
                    parent.removeOnAttachStateChangeListener(this)
                    showAtLocation(
                        parent,
                        popupWindowLocation.gravity,
                        popupWindowLocation.x,
                        popupWindowLocation.y
                    )
                }

                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }
    }

    override fun dismiss() {
        // Unregistering before the base dismiss stops further lifecycle callbacks from reaching
        // this popup; the next show registers them again.
        application.unregisterActivityLifecycleCallbacks(applicationLifecycleCallbacks)
        isRegistered = false

        super.dismiss()
    }

    /**
     * Defaults to the shared overlay margin dimension in pixels.
     */
    protected open fun getVerticalMargin() =
        windowContext.resources.getDimensionPixelSize(R.dimen.overlay_component_margin)

    /**
     * The base version ignores gravity and returns the same margin for every corner.
     */
    open fun getHorizontalMargin(gravity: Int) =
        windowContext.resources.getDimensionPixelSize(R.dimen.overlay_component_margin)

    /**
     * Fields are mutable; x and y are offsets measured inward from the edges named by gravity.
     */
    data class PopupWindowLocation(
        var gravity: Int,
        var x: Int,
        var y: Int
    ) {
        companion object {
            /**
             * Sentinel with all fields -1, used before any show and for unsupported gravities.
             */
            val NONE = PopupWindowLocation(-1, -1, -1)
            fun createLocationWithMarginAndCutout(
                gravity: Int,
                verticalMargin: Int,
                horizontalMargin: Int,
                displayCutout: DisplayCutoutCompat?,
                systemBarsInset: Insets?
            ): PopupWindowLocation {
                return when (gravity) {
                    // Method calls bind tighter than +, so each offset is margin plus the larger
                    // of the cut-out inset and the system-bar inset. Example: margin 16, right
                    // cut-out 0, right bar 48, so x = 16 + max(0, 48) = 64. A null insets object
                    // counts as 0.
                    Gravity.RIGHT or Gravity.TOP -> PopupWindowLocation(
                        gravity,
                        horizontalMargin + displayCutout.safeRightInset()
                            .coerceAtLeast(systemBarsInset?.right ?: 0),
                        verticalMargin + displayCutout.safeTopInset()
                            .coerceAtLeast(systemBarsInset?.top ?: 0)
                    )
                    // Bottom corners take the bottom insets for y, so the popup clears a
                    // navigation bar at the bottom edge.
                    Gravity.RIGHT or Gravity.BOTTOM -> PopupWindowLocation(
                        gravity,
                        horizontalMargin + displayCutout.safeRightInset()
                            .coerceAtLeast(systemBarsInset?.right ?: 0),
                        verticalMargin + displayCutout.safeBottomInset()
                            .coerceAtLeast(systemBarsInset?.bottom ?: 0)
                    )
                    Gravity.LEFT or Gravity.TOP -> PopupWindowLocation(
                        gravity,
                        horizontalMargin + displayCutout.safeLeftInset()
                            .coerceAtLeast(systemBarsInset?.left ?: 0),
                        verticalMargin + displayCutout.safeTopInset()
                            .coerceAtLeast(systemBarsInset?.top ?: 0)
                    )
                    Gravity.LEFT or Gravity.BOTTOM -> PopupWindowLocation(
                        gravity,
                        horizontalMargin + displayCutout.safeLeftInset()
                            .coerceAtLeast(systemBarsInset?.left ?: 0),
                        verticalMargin + displayCutout.safeBottomInset()
                            .coerceAtLeast(systemBarsInset?.bottom ?: 0)
                    )
                    else -> NONE
                }
            }
        }
    }
}
