/*
 * Builds the avatar clip shapes: a rounded square with a circle removed at its top-left corner,
 * each size taken as a fraction of the avatar's width.
 */
package com.netflix.games.social.ui.components.avatar

import androidx.compose.foundation.shape.GenericShape
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation

/** The avatar's rounded square less a circle round its top-left corner, where the presence dot sits. */
private fun cutoutShape(corner: Float, cut: Float) = GenericShape { size, _ ->
    val avatar = Path().apply { addRoundRect(RoundRect(0f, 0f, size.width, size.height, CornerRadius(size.width * corner))) }
    // The circle is centred on the corner itself, so only a quarter of it cuts into the square;
    // for a 100-pixel avatar and a cut of 0.13 the radius is 13.
    val dot = Path().apply { addOval(androidx.compose.ui.geometry.Rect(Offset(0f, 0f), size.width * cut)) }
    op(avatar, dot, PathOperation.Difference)
}

/**
 * Both shapes round their corners by 8% of the width; the mini one cuts a wider circle.
 */
val BigAvatarCutoutShape = cutoutShape(0.08f, 0.13f)
val MiniAvatarCutoutShape = cutoutShape(0.08f, 0.2f)
