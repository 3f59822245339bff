/*
 * Sizes a progress indicator from one of three fixed edges and passes it to Progress along with a
 * stroke width. LoadingSpinner makes the same call under other parameter names.
 */
package com.netflix.hawkins.consumer.component.progress

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

enum class ProgressMetric { Brand, Standard }

/**
 * Each value is the square edge applied through Modifier.size: 16, 32 or 48dp.
 */
enum class ProgressIndicatorSize(val dp: Dp) { Small(16.dp), Standard(32.dp), Large(48.dp) }
typealias LoadingSpinnerSize = ProgressIndicatorSize

@Composable
fun ProgressIndicator(modifier: Modifier = Modifier, size: ProgressIndicatorSize = ProgressIndicatorSize.Standard, progressIndicatorWidth: Dp = 3.dp) =
    Progress(modifier.size(size.dp), strokeWidth = progressIndicatorWidth)

@Composable
fun LoadingSpinner(modifier: Modifier = Modifier, size: ProgressIndicatorSize = ProgressIndicatorSize.Standard, strokeWidth: Dp = 3.dp) =
    Progress(modifier.size(size.dp), strokeWidth = strokeWidth)
