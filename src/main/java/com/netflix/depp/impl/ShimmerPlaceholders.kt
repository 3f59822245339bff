/*
 * Draws shimmering Compose placeholders shown while real content loads. Both composables lay out a
 * column holding a rounded, bordered box painted by shimmerBrush, followed by a 32dp spacer.
 * ShimmerSection also places the caller's content between its title bar and the spacer. The
 * caller's modifier applies to the shimmer box only, not to the outer column.
 */
package com.netflix.depp.impl

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.netflix.hawkins.consumer.component.text.StyledText
import com.netflix.hawkins.consumer.tokens.Tokens
import com.netflix.hawkins.consumer.tokens.color.resolveColor
import com.netflix.mediaclient.ui.common.compose.shimmerBrush

// Loading placeholder: a half-width shimmering title line followed by the given content.
@Composable
fun ShimmerSection(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding comes before fillMaxWidth(.5f), so the 10dp of vertical padding sits outside the
        // half-width bar. clip comes before shimmerBrush so the shimmer is cut to the 6dp rounded
        // corners.
        Box(
            modifier = modifier
                .padding(top = 4.dp, bottom = 6.dp)
                .fillMaxWidth(.5f)
                .clip(shape = RoundedCornerShape(6.dp))
                .border(
                    width = 1.dp,
                    color = resolveColor(Tokens.ColorToken.Border),
                    shape = RoundedCornerShape(6.dp),
                )
                .shimmerBrush(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The box has no fixed height, so this text in the Placeholder typography is what
            // gives the bar its height.
            StyledText(
                text = "",
                modifier = Modifier.fillMaxWidth(),
                style = Tokens.TypographyToken.Placeholder,
            )
        }
        content()
        Spacer(Modifier.size(32.dp))
    }
}

// Loading placeholder: a full-width 120dp shimmering card.
@Composable
fun ShimmerCard(
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // height(120) is applied before padding(bottom = 12), so the padding is taken out of the
        // 120dp. The clipped, bordered shimmer area is therefore 108dp tall with 12dp of blank
        // space below it. The 32dp spacer then follows, for 152dp in all.
        Box(
            modifier = modifier
                .height(120.dp)
                .fillMaxWidth()
                .padding(bottom = 12.dp)
                .clip(shape = RoundedCornerShape(6.dp))
                .border(
                    width = 1.dp,
                    color = resolveColor(Tokens.ColorToken.Border),
                    shape = RoundedCornerShape(6.dp),
                )
                .shimmerBrush()
        )
        Spacer(Modifier.size(32.dp))
    }
}
