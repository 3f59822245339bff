/*
 * Base LinearLayout for popup views; it paints itself a rounded background once it is attached to
 * a window.
 */
package com.netflix.nfgsdk.internal.sdknotification.popup

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.netflix.nfgsdk.R

/** Base of the views the SDK shows in popups over the game: a rounded panel in [backgroundColor]. */
abstract class NotificationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Subclasses may override this value; it is read each time the view is attached.
     */
    open val backgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.sdk_notification_background)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Built on attach rather than in the constructor, so an overridden backgroundColor is read
        // only after the subclass has finished initializing.
        background = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.achievement_card_corner_radius)
            setColor(backgroundColor)
        }
    }
}
