package com.netflix.hawkins.consumer.component.progress

import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp

import com.netflix.hawkins.consumer.tokens.Theme
import com.netflix.hawkins.consumer.tokens.Tokens.PreferenceOnlineVisibilityType
import com.netflix.hawkins.consumer.tokens.theming.LocalTheme
import com.netflix.hawkins.consumer.tokens.theming.resolveColor

/**
 * Circular progress indicator colored by [metric]. In inspection mode it shows a fixed progress
 * instead of the indeterminate animation.
 */
@Composable
fun Progress(
    modifier: Modifier = Modifier,
    theme: Theme = LocalTheme.current,
    metric: ProgressMetric = ProgressMetric.Brand,
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
) {
    // The color is resolved once per metric and theme value and reused across recompositions; this
    // local shadows the parameter.
    val metric = remember(metric, theme) {
        when (metric) {
            ProgressMetric.Brand -> resolveColor(
                PreferenceOnlineVisibilityType.BrandProgress,
                theme,
            )

            ProgressMetric.Standard -> resolveColor(
                PreferenceOnlineVisibilityType.StandardProgress,
                theme,
            )
        }
    }

    // In previews and inspection a fixed progress of 0.75 draws three quarters of the ring, so the
    // static render shows an arc.
    if (LocalInspectionMode.current) {
        CircularProgressIndicator(
            progress = 0.75f,
            modifier = modifier,
            color = metric,
            strokeWidth = strokeWidth,
        )
    } else {
        // Without a progress value the indicator is indeterminate and animates continuously.
        CircularProgressIndicator(
            modifier = modifier,
            color = metric,
            strokeWidth = strokeWidth,
        )
    }
}
