/*
 * Shows a tooltip in a Compose Popup that HawkinsTooltipPopupPositionProvider places, and keeps it
 * transparent until that provider reports where it put it. The provider's onPositioned callback
 * writes the available width, height and bias into remembered state. HawkinsTooltipContainer reads
 * that state on the next recomposition, and the same callback clears the flag that starts the
 * fade-in. A local copy of visibility lets the popup leave composition when the caller passes
 * visible = false or after the style's optional dismiss duration.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay

/*
 * This file defines the individual Hawkins Tooltip Pop Up.
 */

private val TooltipMargin = 12.dp
private val TooltipPadding = 8.dp
private val TooltipGap = 8.dp
private val ArrowSize = 8.dp
private val TooltipInset = 16.dp
private val DefaultPosition = HawkinsTooltip.Position.Top
private val TooltipCornerGap = 4.dp

@Composable
fun HawkinsTooltipPopup(
    visible: Boolean,
    modifier: Modifier = Modifier,
    style: HawkinsTooltip.Style = HawkinsTooltip.rememberHawkinsTooltipStyle(),
    properties: PopupProperties =
        PopupProperties(
            focusable = true,
        ),
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    // Keyed on visible, so each change of the parameter resets this copy; when the auto-dismiss
    // below sets it false while visible stays true, the popup stays gone until visible changes.
    var isVisible by remember(visible) { mutableStateOf(visible) }

    if (isVisible) {
        val tooltipState = remember { MutableTransitionState(false) }
        tooltipState.targetState = isVisible

        val availableWidth = remember { mutableStateOf<Int?>(null) }
        val availableHeight = remember { mutableStateOf<Int?>(null) }
        val bias = remember { mutableStateOf(0.5f) }
        // Starts true so the first frames draw at alpha 0 before any measurement exists; only
        // onPositioned sets it false.
        val isPositioning = remember { mutableStateOf(true) }

        // Animate alpha
        val alpha by animateFloatAsState(
            targetValue = if (isPositioning.value) 0f else 1f,
            animationSpec =
                tween(
                    durationMillis = 200,
                    delayMillis = 150,
                ),
            label = "tooltip_alpha_animation",
        )

        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current

        // Callback to update all metrics at once
        val onPositioned =
            remember {
                { metaData: HawkinsTooltipPopupPositionProvider.MetaData ->
                    availableWidth.value = metaData.availableWidth
                    availableHeight.value = metaData.availableHeight
                    bias.value = metaData.bias
                    // Clearing this starts the alpha tween from 0 to 1, which waits 150 ms and
                    // then runs 200 ms, so the tooltip is fully shown about 350 ms after
                    // placement.
                    isPositioning.value = false
                }
            }

        // Rebuilt on every recomposition with the current density and layout direction, while
        // onPositioned stays the same remembered lambda.
        val positionProvider =
            HawkinsTooltipPopupPositionProvider(
                density = density,
                layoutDirection = layoutDirection,
                style = style,
                onPositioned = onPositioned,
            )

        Popup(
            popupPositionProvider = positionProvider,
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            // Manage visibility
            if (!tooltipState.currentState && !tooltipState.targetState) {
                isVisible = false
            }

            // Until onPositioned runs, width and height are null and bias is 0.5, so the first
            // layout uses these values.
            HawkinsTooltipContainer(
                style = style,
                modifier = modifier,
                availableWidth = availableWidth.value,
                availableHeight = availableHeight.value,
                bias = bias.value,
                alpha = alpha,
                content = { content() },
            )
        }

        // Auto-dismiss when dismissAfterDuration is provided
        style.dismissAfterDuration?.let { duration ->
            LaunchedEffect(Unit) {
                // Keyed on Unit, this wait starts once when the branch enters composition and is
                // cancelled if the branch leaves composition first.
                delay(duration)
                if (isVisible) {
                    isVisible = false
                }
            }
        }
    }
}
