package com.netflix.nfgsdk.internal.sdknotification.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

/** Base of the views the SDK shows in popups over the game: a rounded panel in [backgroundColor]. */
abstract class NotificationsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    open val backgroundColor: Int
        get() = Color.BLACK

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        background = GradientDrawable().apply {
            cornerRadius = 24 * resources.displayMetrics.density
            setColor(backgroundColor)
        }
    }
}
