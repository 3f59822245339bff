/*
 * Renders a bottom sheet: a fixed-padding column whose inner part scrolls, holding a header row, a
 * state-driven content area and an optional metrics block. The content area switches on the
 * subtype of the given state and cross-fades between states. That cross-fade runs only when the
 * key computed by stateKey changes. SheetHeader builds the top row from the optional header metric
 * and close callback. The private values and contentTransform below set the shared spacing and the
 * timing of the transition.
 */
package com.netflix.games.social.ui.components.sheet.common

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.ActionState
import com.netflix.games.social.ui.SheetState
import com.netflix.games.social.ui.components.bottomsheet.actions.BottomSheetActions as SheetMetrics
import com.netflix.games.social.ui.components.bottomsheet.buttons.MetricsBottomSheet as SheetMetricsContent
import com.netflix.games.social.ui.models.DiffModel
import com.netflix.hawkins.consumer.component.button.HawkinsButton
import com.netflix.hawkins.consumer.component.button.HawkinsButtonSize
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.hawkins.consumer.component.header.HeaderMetric
import com.netflix.hawkins.consumer.component.text.HawkinsText
import com.netflix.hawkins.consumer.icons.HawkinsIcon
import com.netflix.hawkins.consumer.tokens.theme.HawkinsColors
import com.netflix.hawkins.consumer.tokens.theme.HawkinsTypography
import com.netflix.nfgsdk.R

/** Bottom sheet shell with a header that cross-fades its content between states. */
@Composable
fun SocialsSheet(
    state: SheetState<DiffModel>,
    modelContent: @Composable BoxWithConstraintsScope.(DiffModel) -> Unit,
    modifier: Modifier = Modifier,
    metric: HeaderMetric? = null,
    metrics: SheetMetrics? = null,
    onClose: (() -> Unit)? = null,
    closeEnabled: Boolean = true,
    singleContent: @Composable BoxWithConstraintsScope.() -> Unit = {},
    multipleContent: @Composable BoxWithConstraintsScope.() -> Unit = {},
    compositeContent: @Composable BoxWithConstraintsScope.() -> Unit = {},
) {
    // The 16dp padding applies on every side of the full-width sheet, around the header, content
    // and metrics alike.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
    ) {
        // weight(1f, fill = false) lets this column shrink to its content but never grow past the
        // space the parent leaves, so tall content scrolls here instead of overflowing. The header
        // sits inside the scroll, so it scrolls away with the content.
        Column(
            modifier = Modifier
                .padding(top = HeaderPadding)
                .verticalScroll(rememberScrollState())
                .weight(1f, fill = false),
        ) {
            SheetHeader(metric = metric, onClose = onClose, closeEnabled = closeEnabled)
            // contentKey decides when a transition runs. Two Single states map to the same class
            // key, so changing from one to another swaps content with no fade. Two Metric states
            // whose models return different key() values cross-fade.
            AnimatedContent(
                targetState = state,
                transitionSpec = { contentTransform() },
                label = "content",
                contentKey = { stateKey(it) },
            ) { currentState ->
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    // Only the Metric branch hands its model to a slot; the other slots take no
                    // arguments and default to empty content.
                    when (currentState) {
                        is ActionState.Single -> singleContent()
                        is ActionState.Multiple -> multipleContent()
                        is ActionState.Metric -> modelContent(currentState.data)
                        is ActionState.Composite -> compositeContent()
                    }
                }
            }
            // The block fades in once metrics becomes non-null. Because it can still be composed
            // while exiting, the inner null check keeps it from rendering when metrics has turned
            // null.
            AnimatedVisibility(metrics != null, enter = fadeIn()) {
                metrics?.let { SheetMetricsContent(it, modifier = Modifier.padding(top = 10.dp)) }
            }
        }
    }
}

/**
 * Lays out the logo, then the title or an equal-weight spacer, then the close button or a fixed
 * spacer, all top-aligned.
 */
@Composable
private fun SheetHeader(
    metric: HeaderMetric?,
    onClose: (() -> Unit)?,
    modifier: Modifier = Modifier,
    closeEnabled: Boolean = true,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        // The logo is decorative, so it has no content description. FillHeight scales it to the
        // 28dp height and keeps its aspect ratio, which sets its width.
        Image(
            painter = painterResource(id = R.drawable.netflix_logo),
            contentDescription = null,
            modifier = Modifier
                .padding(4.dp)
                .height(28.dp),
            contentScale = ContentScale.FillHeight,
        )

        // Both branches take weight 1f, so the trailing item stays pinned to the row's end whether
        // or not a title is shown.
        if (metric != null) {
            HawkinsText(
                text = metric.text,
                modifier = Modifier
                    .semantics { heading() }
                    .weight(1f)
                    .padding(horizontal = HeaderPadding)
                    .testTag("test_tag_socials_bottom_sheet_header"),
                color = HawkinsColors.Title,
                style = HawkinsTypography.Title,
                textAlign = when (metric.textPlacement) {
                    // With Center, the title is centred within its weighted slot between the logo
                    // and the close area, not across the whole row.
                    HeaderMetric.TextPlacement.Center -> TextAlign.Center
                    HeaderMetric.TextPlacement.Start -> TextAlign.Start
                },
                maxLines = 2,
            )
        } else {
            Spacer(
                modifier = Modifier.weight(1f),
            )
        }

        // closeEnabled can disable the button while keeping it visible; a null onClose removes it
        // entirely.
        if (onClose != null) {
            HawkinsButton(
                type = HawkinsButtonType.Tertiary,
                onClick = onClose,
                icon = HawkinsIcon.Close,
                contentDescription = stringResource(R.string.accessibility_close_button_description),
                modifier = Modifier.align(Alignment.Top),
                size = HawkinsButtonSize.Small,
                enabled = closeEnabled,
            )
        } else {
            // Reserves a fixed 32dp at the end when there is no close button.
            Spacer(modifier = Modifier.width(CloseSpacerWidth))
        }
    }
}

/**
 * Used both as the scroll column's top padding and as the title's horizontal padding.
 */
private val HeaderPadding = 8.dp
private val CloseSpacerWidth = 32.dp

// States carrying a model are keyed by that model; the others only by their type.
private fun stateKey(state: SheetState<*>): Any =
    when (state) {
        is ActionState.Single -> state::class.java
        is ActionState.Metric -> (state.data as DiffModel).key()
        is ActionState.Multiple -> state::class.java
        is ActionState.Composite -> state::class.java
    }

/**
 * The old content fades out over 90ms, and the new one starts fading in at 90ms and ends at 310ms,
 * so the two barely overlap. SizeTransform(false) turns off clipping while the container animates
 * between the two sizes.
 */
private fun <S> AnimatedContentTransitionScope<S>.contentTransform() =
    (
        fadeIn(animationSpec = tween(220, delayMillis = 90)) togetherWith
        fadeOut(animationSpec = tween(90))
    ).using(
        SizeTransform(false)
    )
