/*
 * Shows a remote avatar image cropped to fill its bounds, and draws a tinted box with one
 * uppercase letter if the image fails to load. PlayerAvatar passes its size on to that fallback,
 * which picks the larger letter style only for Big. The modifier extensions set fixed square sizes
 * with rounded clipping, and one of them adds a faint white border.
 */
package com.netflix.mediaclient.ui.common.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.netflix.image.RemoteImage
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.Token
import com.netflix.hawkins.consumer.tokens.color.resolveColor

@Composable
fun PlayerAvatar(
    imageUrl: String?,
    initials: String?,
    modifier: Modifier = Modifier,
    size: PlayerAvatarSize = PlayerAvatarSize.Mini
    ) {
        // The initials also serve as the image's content description; if they are null or empty,
        // the fallback shows '-'.
        RemoteImage(
            imageUrl = imageUrl,
            contentDescription = initials,
            modifier = modifier,
            // Falls back to the first letter when the image can't be loaded
            failureScope = {
                PlayerAvatarByInitial(initials?.firstOrNull() ?: '-',
                    modifier = Modifier.matchParentSize(),
                    size = size)
            },
            contentScale = ContentScale.Crop
        )
    }

    @Composable
    fun PlayerAvatarByInitial(
        initial: Char,
        modifier: Modifier = Modifier,
        size: PlayerAvatarSize = PlayerAvatarSize.Mini
    ) {
        Box(modifier = modifier.background(color = resolveColor(Token.Color.AvatarBackground))) {
            // Any size other than Big gets the mini typography token.
            val iconSize =  when(size) {
                PlayerAvatarSize.Big -> Token.Typography.AvatarInitialBig
                else -> Token.Typography.AvatarInitialMini
            }
            // Converting to a String before uppercase turns 'a' into "A".
            HawkinsText(
                text = initial.toString().uppercase(),
                modifier = Modifier.align(Alignment.Center),
                color = Token.Color.AvatarForeground,
                typography = iconSize
            )
        }
    }

    fun Modifier.bigAvatar() = size(100.dp).clip(RoundedCornerShape(8.dp))

    /**
     * Built on bigAvatar, with the same 8.dp radius, so the border follows the clipped 100.dp
     * square.
     */
    fun Modifier.bigAvatarBorder() =
        bigAvatar().border(
            width = 1.dp,
            color = Color.White.copy(alpha = 0.2f),
            shape = RoundedCornerShape(8.dp)
        )

    /**
     * Smaller counterpart of bigAvatar: a 48.dp square with 4.dp corners.
     */
    fun Modifier.miniAvatar() = size(48.dp).clip(RoundedCornerShape(4.dp))
