/*
 * Draws an offline notice in three forms: a bottom banner that fades and slides in over a
 * gradient, a full-screen block, and the narrow or wide inner content the banner holds.
 * AnimatedOfflineHint wraps OfflineHint, which picks OfflineHintNarrow or OfflineHintWide from its
 * narrow flag and applies the caller's padding only to that inner content. Every form shows the
 * title from a string resource beside an error-coloured icon. The caller's text fills the
 * secondary line, while OfflineHintFullScreen uses a fixed body resource and then shows either a
 * retry button or a progress indicator.
 */
package com.netflix.mediaclient.ui.common.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.icon.HawkinsIconComponent
import com.netflix.hawkins.consumer.component.icon.HawkinsIconSize
import com.netflix.hawkins.consumer.component.text.Text
import com.netflix.hawkins.consumer.component.progress.ProgressIndicator
import com.netflix.hawkins.consumer.component.progress.ProgressIndicatorSize
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.HawkinsTokens
import com.netflix.mediaclient.util.testTag
import com.netflix.nfgsdk.R

/**
 * Tag set on OfflineHintFullScreen's column so UI tests can locate the full-screen state.
 */
const val TEST_TAG_OFFLINE_FULLSCREEN = "test_tag_social_offline_fullscreen"

/**
 * Animated version of [OfflineHint] that shows up from the bottom of the screen.
 */
@Composable
fun BoxScope.AnimatedOfflineHint(visible: Boolean, text: String, narrow: Boolean, modifier: Modifier = Modifier, values: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp)) {
    // The BoxScope receiver is what allows align(BottomCenter), so this can only be called inside
    // a Box. Both slide offsets are half the hint's own height: a hint 120 px tall starts 60 px
    // below its place and leaves toward 60 px below, fading at the same time.
    AnimatedVisibility(
        modifier = modifier.align(Alignment.BottomCenter),
        visible = visible,
        enter =  fadeIn() + slideInVertically(initialOffsetY = { it / 2 }),
        exit = fadeOut() + slideOutVertically( targetOffsetY = { it / 2 })
    ) {
        // The padding values go to the inner content, not to the gradient, so the gradient still
        // spans the whole width.
        OfflineHint(text = text, narrow = narrow, values = values)
    }
}

/**
 * Shows an offline hint over a transparent-to-black vertical gradient.
 */
@Composable
fun OfflineHint(text: String, narrow: Boolean, modifier: Modifier = Modifier, values: PaddingValues = PaddingValues(horizontal = 0.dp, vertical = 0.dp)) {
    // The gradient runs from transparent at the top edge of the box to black at its bottom, sized
    // by whatever height the inner content gives the box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(
                Brush.verticalGradient(
                    listOf(
                        Color.Transparent,
                        Color.Black,
                    )
                )
            ),
        contentAlignment = Alignment.Center,
    ) {
        // With narrow set, the title row sits above the caller's text with 32 dp vertical padding.
        // Otherwise the icon, title and text share one row that is capped in width and centred by
        // this Box.
        if (narrow) {
            OfflineHintNarrow(text = text, modifier = Modifier.padding(values))
        } else {
            OfflineHintWide(text = text, modifier = Modifier.padding(values))
        }
    }
}

/**
 * Full-screen offline state: an icon, the title and a body of at most two lines, followed by a
 * retry button when onRetry is given or a progress indicator when it is null.
 */
@Composable
fun OfflineHintFullScreen(modifier: Modifier = Modifier, onRetry: (() -> Unit)? = null) {
    Column(
        modifier = modifier.wrapContentHeight().padding(horizontal = 12.dp).testTag(TEST_TAG_OFFLINE_FULLSCREEN),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        HawkinsIconComponent(icon = HawkinsIcon.Utilities, contentDescription = null, size = HawkinsIconSize.Standard, color = HawkinsTokens.ColorToken.Error)
        Text(
            text = stringResource(R.string.social_offline_screen_title),
            color = HawkinsTokens.ColorToken.Error,
            style = HawkinsTokens.TypographyToken.Headline,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.social_offline_screen_body),
            color = HawkinsTokens.ColorToken.Secondary,
            style = HawkinsTokens.TypographyToken.Body,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
        // A null onRetry means no retry is offered. The progress indicator takes the button's
        // place, and its 16 dp padding around a 32 dp size stands in for the spacer's gap.
        if (onRetry != null) {
            Spacer(Modifier.size(16.dp))
            HawkinsButton(
                text = stringResource(R.string.social_offline_screen_retry_cta_button),
                type = HawkinsButtonType.Primary,
                onClick = onRetry
            )
        } else {
            ProgressIndicator(
                modifier = Modifier.padding(16.dp).size(32.dp),
                size = ProgressIndicatorSize.Standard,
                progressIndicatorWidth = 2.dp,
            )
        }
    }
}

/**
 * Stacked layout: a row holding the small icon and the title, with the caller's text 2 dp below
 * it, limited to two lines.
 */
@Composable
fun OfflineHintNarrow(text: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 12.dp, vertical = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The row is arranged from the start, but the column centres it horizontally, so the icon
        // and title stay together in the middle.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            HawkinsIconComponent(icon = HawkinsIcon.Utilities, contentDescription = null, size = HawkinsIconSize.Small, color = HawkinsTokens.ColorToken.Error)
            Spacer(Modifier.size(8.dp))
            Text(text = stringResource(R.string.social_offline_screen_title), color = HawkinsTokens.ColorToken.Error, style = HawkinsTokens.TypographyToken.Caption, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.size(2.dp))
        Text(text = text, color = HawkinsTokens.ColorToken.Secondary, style = HawkinsTokens.TypographyToken.Body, textAlign = TextAlign.Center, maxLines = 2)
    }
}

/**
 * Single-row layout with 8 dp gaps. widthIn caps the row at width_narrowed_content before padding
 * is added, so on wide screens the row stays compact and OfflineHint's Box centres it.
 */
@Composable
fun OfflineHintWide(text: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .widthIn(max = width_narrowed_content)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        HawkinsIconComponent(icon = HawkinsIcon.Utilities, contentDescription = null, size = HawkinsIconSize.Small, color = HawkinsTokens.ColorToken.Error)
        Text(
            text = stringResource(R.string.social_offline_screen_title),
            color = HawkinsTokens.ColorToken.Error,
            style = HawkinsTokens.TypographyToken.Caption,
            textAlign = TextAlign.Center,
        )
        // Long text wraps to at most two lines inside the capped width rather than widening the
        // row.
        Text(text = text, color = HawkinsTokens.ColorToken.Secondary, style = HawkinsTokens.TypographyToken.Body, textAlign = TextAlign.Center, maxLines = 2)
    }
}
