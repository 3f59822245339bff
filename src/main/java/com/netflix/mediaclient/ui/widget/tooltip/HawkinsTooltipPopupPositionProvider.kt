/*
 * Positions and draws the tooltip popup. The position provider computes the popup's offset from
 * the anchor's bounds and the style's position, clamps it to the window, and reports the available
 * room and the tip's bias through onPositioned. The container composable takes those values to cap
 * its size and to draw the tip at the bias along its width. The two must agree on which positions
 * count as below, above or beside the anchor.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import com.netflix.mediaclient.ui.widget.tooltip.HawkinsTooltip.Position

private fun Position.isBelow() = this == Position.Bottom || this == Position.BottomStart || this == Position.BottomEnd
private fun Position.isBeside() = this == Position.Start || this == Position.End

/**
 * Places a tooltip by its style's position: above or below its anchor (aligned to its centre, start or end) or beside it,
 * the tip and the tip margin between the two, inside the window; tells [onPositioned] the room it has and where along its
 * edge the anchor's centre lies (the bias that places the tip).
 */
class HawkinsTooltipPopupPositionProvider(
    private val density: Density,
    private val layoutDirection: LayoutDirection,
    private val style: HawkinsTooltip.Style,
    private val onPositioned: (MetaData) -> Unit,
) : PopupPositionProvider {
    class MetaData(val availableWidth: Int, val availableHeight: Int, val bias: Float)

    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize): IntOffset {
        /**
         * This is the gap between anchor and popup, leaving room for the tip plus its margin. For
         * example, an 8dp tip and a 4dp margin at density 2 give 24px.
         */
        val gap = with(density) { (style.tipHeight + style.tipMargin).roundToPx() }
        val position = style.position
        /**
         * This uses the direction given at construction, not the one passed to this method.
         */
        val rtl = this.layoutDirection == LayoutDirection.Rtl
        /**
         * The inequality with rtl mirrors start and end. TopStart aligns to the anchor's left edge
         * in LTR and to its right edge in RTL.
         */
        val atStart = (position == Position.TopStart || position == Position.BottomStart) != rtl
        val atEnd = (position == Position.TopEnd || position == Position.BottomEnd) != rtl
        val offset = if (position.isBeside()) {
            val left = (position == Position.Start) != rtl
            // Beside the anchor, the popup sits left or right of it with the gap between them,
            // vertically centred on it.
            IntOffset(if (left) anchorBounds.left - gap - popupContentSize.width else anchorBounds.right + gap,
                anchorBounds.center.y - popupContentSize.height / 2)
        } else {
            // For an anchor from 100 to 200 and a popup 60 wide, start gives x 100, end gives 140
            // and centred gives 120.
            val x = when {
                atStart && !atEnd -> anchorBounds.left
                atEnd && !atStart -> anchorBounds.right - popupContentSize.width
                else -> anchorBounds.center.x - popupContentSize.width / 2
            }
            // Below, the popup's top is the gap under the anchor; above, its bottom is the gap
            // over the anchor's top.
            IntOffset(x, if (position.isBelow()) anchorBounds.bottom + gap else anchorBounds.top - gap - popupContentSize.height)
        }
        /**
         * The offset is clamped so the popup stays inside the window. maxOf keeps the upper bound
         * from dropping below zero, which coerceIn would reject, so a popup wider than the window
         * is pinned at 0.
         */
        val x = offset.x.coerceIn(0, maxOf(0, windowSize.width - popupContentSize.width))
        val y = offset.y.coerceIn(0, maxOf(0, windowSize.height - popupContentSize.height))
        /**
         * The bias is where the anchor's centre falls across the popup, from 0 at its left edge to
         * 1 at its right. For example, an anchor centre of 150 with the popup at x 120 and 60 wide
         * gives 0.5. Beside positions and a zero width use the centre.
         */
        val bias = if (position.isBeside() || popupContentSize.width == 0) 0.5f
        else ((anchorBounds.center.x - x).toFloat() / popupContentSize.width).coerceIn(0f, 1f)
        /**
         * This is the height between the anchor and the window edge on the popup's side, less the
         * gap, so it can be negative for an anchor near that edge. Beside positions get the full
         * window height.
         */
        val availableHeight = when {
            position.isBeside() -> windowSize.height
            position.isBelow() -> windowSize.height - anchorBounds.bottom - gap
            else -> anchorBounds.top - gap
        }
        /**
         * This runs on every positioning pass, before the offset is returned, and it reports the
         * whole window's width.
         */
        onPositioned(MetaData(windowSize.width, availableHeight, bias))
        return IntOffset(x, y)
    }
}

/** The tooltip's body in its style's colour and shape, within the room it has, with its tip toward the anchor at [bias]. */
@Composable
fun HawkinsTooltipContainer(
    style: HawkinsTooltip.Style,
    modifier: Modifier,
    availableWidth: Int?,
    availableHeight: Int?,
    bias: Float,
    alpha: Float,
    content: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current
    // A null size becomes Dp.Unspecified, which leaves that side of sizeIn unbounded.
    val toDp = { px: Int? -> px?.let { with(density) { it.toDp() } } ?: Dp.Unspecified }
    val below = style.position.isBelow()
    val tip = @Composable {
        Canvas(Modifier.fillMaxWidth().height(style.tipHeight)) {
            // The tip's centre follows the bias but stays half a tip width from each edge so the
            // triangle is never cut. For example, a width of 200px, a 32px tip and a bias of 0
            // give x 16.
            val x = (size.width * bias).coerceIn(style.tipWidth.toPx() / 2, size.width - style.tipWidth.toPx() / 2)
            val half = style.tipWidth.toPx() / 2
            drawPath(Path().apply {
                // Below, the base lies on the canvas's bottom and the point at its top, aiming up
                // at the anchor; above, it is the reverse.
                moveTo(x - half, if (below) size.height else 0f)
                lineTo(x + half, if (below) size.height else 0f)
                lineTo(x, if (below) 0f else size.height)
                close()
            }, style.color)
        }
    }
    Column(modifier.alpha(alpha).sizeIn(maxWidth = toDp(availableWidth), maxHeight = toDp(availableHeight))
        .padding(start = style.tooltipStartMargin, end = style.tooltipEndMargin, top = style.tooltipTopMargin, bottom = style.tooltipBottomMargin)) {
        // The tip comes before the body when the tooltip is below the anchor and after it when
        // above. Beside positions draw no tip.
        if (below && !style.position.isBeside()) tip()
        Box(Modifier.background(style.color, RoundedCornerShape(style.cornerRadius))
            .padding(horizontal = style.contentHorizontalPadding, vertical = style.contentVerticalPadding), content = content)
        if (!below && !style.position.isBeside()) tip()
    }
}
