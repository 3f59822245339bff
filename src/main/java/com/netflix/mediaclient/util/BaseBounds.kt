package com.netflix.mediaclient.util

import android.view.View
import android.view.ViewGroup

/**
 * Padding and margins of a [View].
 */
data class BaseBounds(
    val paddingTop: Int,
    val paddingBottom: Int,
    val paddingLeft: Int,
    val paddingRight: Int,
    val marginTop: Int,
    val marginBottom: Int,
    val marginLeft: Int,
    val marginRight: Int,
) {
    companion object {
        // Margins are 0 when the layout params carry none
        fun fromView(view: View): BaseBounds {
            // Values are copied once as plain Ints, so later padding or layout-param changes on
            // the view do not show here. Being a data class, two instances are equal when all
            // eight values match.
            return BaseBounds(
                paddingTop = view.paddingTop,
                paddingBottom = view.paddingBottom,
                paddingLeft = view.paddingLeft,
                paddingRight = view.paddingRight,
                marginTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                marginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                    ?: 0,
                marginLeft = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                marginRight = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
            )
        }
    }
}

/** A view's own paddings and margins, under the name the profile gate uses. */
typealias ViewInsets = BaseBounds
