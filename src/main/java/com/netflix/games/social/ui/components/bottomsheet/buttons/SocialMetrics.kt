/*
 * Renders a bottom sheet's primary button and optional secondary button from one
 * BottomSheetButtonsState. When the sheet is over its width threshold they sit side by side in a
 * row; otherwise they stack in a column. Nothing is drawn without a primary action. In the row,
 * the secondary button fades out while an animated weight and spacer slide the primary button
 * across into the freed space. In the column, a custom measure policy writes the secondary
 * button's size into state, and a placeholder spacer reads that state so the slot keeps its last
 * measured size.
 */
package com.netflix.games.social.ui.components.bottomsheet.buttons

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.netflix.games.social.ui.components.bottomsheet.actions.BottomSheetActions as BottomSheetButtonsState
import com.netflix.hawkins.consumer.component.action.PrimaryButtonAction
import com.netflix.hawkins.consumer.component.action.SecondaryButtonAction
import com.netflix.hawkins.consumer.component.button.HawkinsButtonType
import com.netflix.mediaclient.ui.common.compose.ActionButton
import com.netflix.mediaclient.ui.common.compose.ActionButtonProperties
import com.netflix.mediaclient.ui.common.compose.overBottomSheetWidthThreshold

@Composable
fun MetricsBottomSheet(metrics: BottomSheetButtonsState, modifier: Modifier = Modifier) {
    // An absent primary action hides the whole block, even when a secondary action exists.
    if (metrics.primaryAction == null) return
    // BoxWithConstraints exposes the incoming constraints, so the width threshold is checked
    // against the sheet's actual size.
    BoxWithConstraints(modifier = modifier) {
        MetricsLayout(metrics = metrics, scope = this@BoxWithConstraints)
    }
}

@Composable
private fun MetricsLayout(metrics: BottomSheetButtonsState, scope: BoxWithConstraintsScope) {
    if (scope.overBottomSheetWidthThreshold()) {
        MetricsRow(metrics = metrics, scope = scope)
    } else {
        MetricsColumn(metrics = metrics)
    }
}

@Composable
private fun MetricsRow(
    metrics: BottomSheetButtonsState,
    scope: BoxWithConstraintsScope,
) {
    // The weight runs from 1 when the secondary is visible to 0 when hidden, over 300 ms. The
    // spacer width closes more slowly, over 1000 ms, so part of the 8 dp gap remains after the
    // weight reaches zero.
    val secondaryWeight by animateFloatAsState(
        targetValue = if (metrics.secondaryActionVisible) 1f else 0f,
        animationSpec = tween(durationMillis = 300),
        label = "secondaryWeight",
    )
    val spacerWidth by animateDpAsState(
        targetValue = if (metrics.secondaryActionVisible) 8.dp else 0.dp,
        animationSpec = tween(durationMillis = 1000),
        label = "spacerWidth",
    )
    // Both rows are children of the enclosing BoxWithConstraints, so they overlap at its top
    // start. This row holds the secondary button in the left half, paired with an equal-weight
    // empty spacer.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        SecondaryMetric(
            metrics = metrics,
            modifier = Modifier.weight(1f),
        )
        Spacer(modifier = Modifier.weight(1f))
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // With the secondary visible, the leading spacers take weight 1 plus 8 dp, matching the
        // first row's button and 8 dp gap, so the primary sits in the right half. At weight 0.5,
        // the width left after the fixed spacer splits 0.5 to 1, giving the primary two thirds. At
        // weight 0 the spacers are skipped, since Modifier.weight rejects a zero weight.
        if (metrics.secondaryAction != null && secondaryWeight > 0.0f) {
            Spacer(modifier = Modifier.weight(secondaryWeight))
            Spacer(modifier = Modifier.size(spacerWidth))
        }
        PrimaryMetric(metrics = metrics, modifier = Modifier.weight(1f))
    }
}

@Composable
private fun MetricsColumn(metrics: BottomSheetButtonsState, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The primary comes first here, with the secondary slot below it.
        PrimaryMetric(metrics = metrics, modifier = Modifier.fillMaxWidth())
        MeasuredMetric(metrics = metrics, modifier = Modifier.fillMaxWidth())
    }
}

@Composable
private fun PrimaryMetric(metrics: BottomSheetButtonsState, modifier: Modifier = Modifier) {
    // animateContentSize animates changes in the button's own measured size, such as a new label.
    // Loading mirrors the in-progress flag, and selected mirrors success.
    metrics.primaryAction?.let { metric: PrimaryButtonAction ->
        ActionButton(
            text = metric.label,
            onClick = metric.onClick,
            modifier = modifier.animateContentSize(),
            type = HawkinsButtonType.Primary,
            isLoading = metrics.primaryActionInProgress,
            isEnabled = metrics.primaryActionEnabled,
            isSelected = metrics.primaryActionSuccess,
            properties = ActionButtonProperties(
                showProgress = true,
                enableMetricsLogging = true,
            ),
            testTag = "test_tag_socials_bottom_sheet_primary",
            onDisabledClick = metrics.onPrimaryDisabledClick,
        )
    }
}

@Composable
private fun SecondaryMetric(metrics: BottomSheetButtonsState, modifier: Modifier = Modifier) {
    // The exit is a quick 100 ms fade, and the enter uses AnimatedVisibility's default. Nothing is
    // emitted when there is no secondary action.
    metrics.secondaryAction?.let { metric ->
        AnimatedVisibility(
            visible = metrics.secondaryActionVisible,
            modifier = modifier,
            exit = fadeOut(animationSpec = tween(durationMillis = 100)),
        ) {
            SecondaryActionButton(metric = metric, metrics = metrics)
        }
    }
}

@Composable
private fun MeasuredMetric(metrics: BottomSheetButtonsState, modifier: Modifier = Modifier) {
    // The size starts at zero, so the placeholder takes no space until the button has been
    // measured once.
    val state: MutableState<IntSize> = remember { mutableStateOf(IntSize.Zero) }
    val metric = metrics.secondaryAction ?: return
    // Stored sizes are in pixels, and dividing by density gives dp: 300 px at density 2.0 becomes
    // 150 dp.
    val density = LocalDensity.current.density
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = modifier,
    ) {
        // Holds the last measured size of the secondary button so the box keeps its size while the button is hidden.
        Spacer(
            modifier = Modifier
                .size((state.value.width / density).dp, (state.value.height / density).dp),
        )
        // The button draws over the placeholder from the box's top start, and its layout refreshes
        // the recorded size on each measure.
        AnimatedVisibility(
            visible = metrics.secondaryActionVisible
        ) {
            ActionButtonLayout(
                metric = metric,
                metrics = metrics,
                state = state,
            )
        }
    }
}

@Composable
private fun ActionButtonLayout(
    metric: SecondaryButtonAction,
    metrics: BottomSheetButtonsState,
    state: MutableState<IntSize>,
) {
    // Lays out the button and stores its measured size in [state].
    val measurePolicy = remember {
        // Remembered once per call site, so it keeps the state object passed on the first
        // composition.
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            // The size is the largest child width and height, or 0 by 0 with no children. With the
            // single button child, it is just that button's size.
            val width = placeables.maxOfOrNull { it.width } ?: 0
            val height = placeables.maxOfOrNull { it.height } ?: 0
            // Writing state during measurement lets MeasuredMetric's placeholder read the new size
            // when it next recomposes.
            state.value = IntSize(width, height)
            layout(width, height) {
                // All children are stacked at the origin, mirrored in right-to-left layouts.
                placeables.forEach { it.placeRelative(0, 0) }
            }
        }
    }
    Layout(
        content = {
            SecondaryActionButton(
                metric = metric,
                metrics = metrics,
            )
        },
        measurePolicy = measurePolicy
    )
}

@Composable
private fun SecondaryActionButton(metric: SecondaryButtonAction, metrics: BottomSheetButtonsState) {
    // Both layouts share this button. fillMaxSize lets it fill whatever slot the row weight or the
    // measuring layout gives it.
    ActionButton(
        text = metric.label,
        onClick = metric.onClick,
        modifier = Modifier.fillMaxSize(),
        type = HawkinsButtonType.Secondary,
        isLoading = metrics.secondaryActionInProgress,
        isEnabled = metrics.secondaryActionEnabled,
        isSelected = metrics.secondaryActionSuccess,
        properties = ActionButtonProperties(
            showProgress = true,
            enableMetricsLogging = true,
        ),
        testTag = "test_tag_socials_bottom_sheet_secondary",
        onDisabledClick = metrics.onSecondaryDisabledClick,
    )
}
