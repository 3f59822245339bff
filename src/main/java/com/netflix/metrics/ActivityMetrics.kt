/*
 * Names the activity environment as metrics and offers two composable ways to provide it to
 * content; both simply call ProvideActivityEnvironment with the same arguments.
 */
package com.netflix.metrics

import androidx.compose.runtime.Composable
import com.netflix.environment.ActivityEnvironment
import com.netflix.environment.ProvideActivityEnvironment

typealias ActivityMetrics = ActivityEnvironment

@Composable
fun MetricsHost(metrics: ActivityEnvironment, content: @Composable () -> Unit) = ProvideActivityEnvironment(metrics, content)

object MetricsSurface {
    @Composable
    fun Provide(metrics: ActivityEnvironment, content: @Composable () -> Unit) = ProvideActivityEnvironment(metrics, content)
}
