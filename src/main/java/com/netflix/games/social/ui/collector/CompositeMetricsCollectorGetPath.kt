/*
 * Runs the chat-metric operation for one metric under the user's current profile, then hands that
 * result to diff together with the metric's own diff value, returning whatever diff yields.
 */
package com.netflix.games.social.ui.collector

import com.netflix.games.NetflixResult
import com.netflix.games.social.network.ChatMetricOperation
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.games.social.ui.models.ChatMetric
import com.netflix.mediaclient.service.user.UserAgent

/**
 * Runs the operation for [metric] and passes its result on to [diff].
 */
@Suppress("LongParameterList")
internal suspend fun CompositeMetricsCollector.getPath(
    metric: ChatMetric,
    requestId: String,
    userAgent: UserAgent
): NetflixResult<SocialOperationResult> {
    val result = ChatMetricOperation(userAgent.getCurrentProfile(), metric, requestId).getMetric()
    // The trailing lambda ignores both of its arguments and always gives back the operation result
    // fetched above.
    return diff(result, metric.diff(), userAgent) { _, _ ->
        result
    }
}
