/*
 * These are default sizes and the default position for tooltip styles: corner radius, tip size,
 * tip margin and content padding.
 */
package com.netflix.mediaclient.ui.widget.tooltip

import androidx.compose.ui.unit.dp

val DefaultCornerRadius = 8.dp
val DefaultTipWidth = 16.dp
val DefaultTipHeight = 8.dp
val DefaultContentHorizontalPadding = 12.dp
val DefaultContentVerticalPadding = 8.dp
val DefaultTooltipPosition: HawkinsTooltip.Position = HawkinsTooltip.Position.Top
val DefaultTipMargin = 4.dp
