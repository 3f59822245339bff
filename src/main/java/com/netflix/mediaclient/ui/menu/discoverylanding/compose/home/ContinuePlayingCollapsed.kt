/*
 * Renders a full-size tappable area that sends an OpenContinueToPlay(false) event to the given
 * handler, with a rounded pill at its end edge showing a localized label and a play icon. The icon
 * resource is resolved once and handed to a classic ImageView through AndroidView. Colors and
 * typography come from Hawkins tokens, and test tags mark the pill, its text and its icon.
 */
package com.netflix.mediaclient.ui.menu.discoverylanding.compose.home

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.tokens.Tokens
import com.netflix.hawkins.consumer.tokens.compose.tokenColor
import com.netflix.mediaclient.ui.menu.discoverylanding.DiscoveryMenuFragmentEventHandler
import com.netflix.mediaclient.util.PlayIconResource
import com.netflix.mediaclient.util.withTestTag

@Composable
internal fun ContinuePlayingCollapsed(
    stringId: Int,
    handler: DiscoveryMenuFragmentEventHandler,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // remember has no keys, so the icon is resolved once while this composable stays in
    // composition and is not resolved again if the context changes.
    val playIcon = remember { PlayIconResource.resolve(context) }
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable {
                // The click handler sits on the fillMaxSize Box rather than on the pill, so a tap
                // anywhere in the container fires the event.
                handler.handleEvent(DiscoveryMenuFragmentEventHandler.Event.OpenContinueToPlay(false))
            }
    ) {
        // Pill anchored to the end of the container holding the label and the play icon
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.CenterEnd)
                .clip(RoundedCornerShape(8.dp))
                .background(tokenColor(Tokens.Color.ContainerBackground))
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .withTestTag("ContinuePlayingCollapsed")
        ) {
            // The label may wrap to at most two lines so a long translation stays inside the pill.
            HawkinsText(
                text = stringResource(stringId),
                color = tokenColor(Tokens.Color.ContainerForeground),
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .align(Alignment.CenterVertically)
                    .withTestTag("ContinuePlayingCollapsed_text"),
                style = Tokens.Typography.Label,
                maxLines = 2
            )
            // The factory builds the ImageView once, and update sets the same resource again on
            // recomposition. With size(28.dp) before padding(start = 8.dp), the image gets 28 - 8
            // = 20dp of width, and aspectRatio(1f) then makes it 20x20dp.
            AndroidView(
                factory = { viewContext ->
                    ImageView(viewContext).apply { setImageResource(playIcon) }
                },
                modifier = Modifier
                    .size(28.dp)
                    .padding(start = 8.dp)
                    .aspectRatio(1f)
                    .align(Alignment.CenterVertically)
                    .withTestTag("ContinuePlayingCollapsed_icon"),
                update = { imageView -> imageView.setImageResource(playIcon) }
            )
        }
    }
}
