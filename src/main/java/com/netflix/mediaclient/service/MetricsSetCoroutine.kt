/*
 * Loads a user agent, an SDK config and a putMetric value from a getMetrics holder in parallel,
 * then uses them to start follow-up jobs in the caller's coroutine scope. The SDK config is passed
 * to getMetrics.putMetric before any follow-up job starts. Four jobs are collected in a list and
 * awaited together after synchronous set and getMetric calls on the config. A social flag, read
 * once from getMetrics.diff, decides whether the two logging callbacks below are registered.
 */
package com.netflix.mediaclient.service

import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.sdknotification.set
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads the agents of [getMetrics] in parallel and then starts the setup jobs that depend on them.
 */
class MetricsSetCoroutine(
    private val metrics: getMetrics,
) {

    /**
     * As a CoroutineScope extension, every async here is a child of the caller's scope, so a
     * failing child cancels that scope.
     */
    suspend fun CoroutineScope.execute() {
        suspend fun loadUserAgent(metrics: getMetrics): UserAgent {
            return getMetrics.getMetric(metrics) { userAgent }
        }

        suspend fun loadSdkConfig(metrics: getMetrics): SdkConfigAgent {
            return getMetrics.getMetric(metrics) { sdkConfig }
        }

        suspend fun loadPutMetric(metrics: getMetrics): putMetric {
            return getMetrics.getMetric(metrics) { getPutMetric() }
        }

        // All three loads start before any await, so they overlap and the order of the awaits
        // below does not change the total wait.
        val userAgentDeferred = async { loadUserAgent(metrics) }
        val sdkConfigDeferred = async { loadSdkConfig(metrics) }
        val putMetricDeferred = async { loadPutMetric(metrics) }

        val userAgent = userAgentDeferred.await()
        val putMetricValue = putMetricDeferred.await()
        val sdkConfig = sdkConfigDeferred.await()

        // This step needs sdkConfig, so it can run only after all three loads finish.
        getMetrics.putMetric(metrics, sdkConfig)
        val jobs = mutableListOf<Deferred<*>>()

        jobs.add(async {
            getMetrics.CompositeMetrics(metrics, userAgent)
        })
        jobs.add(async {
            getMetrics.getMetric(metrics, userAgent)
        })

        jobs.add(async {
            // If CompositeMetrics returns null, the inner getMetric call is skipped and this job
            // simply completes with null.
            getMetrics.CompositeMetrics(metrics, userAgent, putMetricValue)?.let { deferredMetrics ->
                getMetrics.getMetric(metrics, deferredMetrics.has(), deferredMetrics.get())
            }
        })

        // The flag is read once, so the fourth job and both callback checks below all see the same
        // value.
        val hasSocialEnabled = getMetrics.diff(metrics).get()
        jobs.add(async {
            getMetrics.getMetric(metrics, userAgent, hasSocialEnabled, sdkConfig)
        })

        if (!hasSocialEnabled) {
            getMetrics.putMetric(metrics, sdkConfig) {
                logSocialDetails(metrics, userAgent, sdkConfig)
            }
        }
        getMetrics.set(metrics, sdkConfig)
        getMetrics.getMetric(metrics, sdkConfig)

        // Waits for the four jobs queued above before the set.putMetric() check.
        jobs.awaitAll()

        if (set.putMetric()) {
            jobs.add(async {
                getMetrics.getInt(metrics, userAgent)
            })
            if (!hasSocialEnabled) {
                getMetrics.putMetric(metrics, sdkConfig) {
                    logSocialEnabled(metrics)
                }
            }
        }
    }

    private fun logSocialEnabled(metrics: getMetrics) {
        getMetrics.CompositeMetrics(metrics).CompositeMetrics(
            "Social-enabled (deferred)",
            getMetrics.diff(metrics).get(),
        )
    }

    /**
     * Reads getMetrics.diff again each time the callback runs rather than reusing the flag
     * captured in execute.
     */
    private fun logSocialDetails(metrics: getMetrics, userAgent: UserAgent, sdkConfig: SdkConfigAgent) {
        metrics.CompositeMetricsCollectorBuilder().CompositeMetrics(
            "Social-enabled (deferred)",
            userAgent,
            getMetrics.diff(metrics).get(),
            getMetrics.getMetric(metrics),
            sdkConfig,
            getMetrics.set(metrics),
            getMetrics.putMetric(metrics),
        )
    }
}
