package com.netflix.nfgsdk.internal.sdknotification.popup

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.netflix.nfgsdk.R

/** The content of an in-game notification popup: a rounded card in [backgroundColor]. */
abstract class NotificationsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    open val backgroundColor: Int
        get() = ContextCompat.getColor(context, R.color.sdk_notification_background)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        background = GradientDrawable().apply {
            cornerRadius = resources.getDimension(R.dimen.achievement_card_corner_radius)
            setColor(backgroundColor)
        }
    }
}
