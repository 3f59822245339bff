// Stand-in for the SDK start's hidden state (the packer's NetflixSdkInitializer body holds it): MetricsSetCoroutine reaches its agents and setup jobs only through static accessors of members no file holds; each resolve throws; see README.
package com.netflix.mediaclient.service

import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.UserAgent
import java.util.concurrent.atomic.AtomicBoolean

private fun hidden(): Nothing = throw IllegalStateException("hidden code: the SDK start's state is the packer's")

/** The third agent the hidden start loads. */
class putMetric

/** The hidden start's state; NetflixGamesInitializer does its work here. */
class getMetrics {
    /** The agents a load reads. */
    class Agents(val userAgent: UserAgent, val sdkConfig: SdkConfigAgent, private val third: putMetric) {
        fun getPutMetric() = third
    }

    class Pending {
        fun has(): Boolean = hidden()
        fun get(): Any? = hidden()
    }

    class Report {
        fun CompositeMetrics(label: String, vararg values: Any?): Unit = hidden()
    }

    fun CompositeMetricsCollectorBuilder(): Report = hidden()

    companion object {
        fun <T> getMetric(metrics: getMetrics, load: Agents.() -> T): T = hidden()
        fun getMetric(metrics: getMetrics): Any? = hidden()
        fun getMetric(metrics: getMetrics, userAgent: UserAgent): Any? = hidden()
        fun getMetric(metrics: getMetrics, sdkConfig: SdkConfigAgent): Any? = hidden()
        fun getMetric(metrics: getMetrics, has: Boolean, value: Any?): Any? = hidden()
        fun getMetric(metrics: getMetrics, userAgent: UserAgent, socialEnabled: Boolean, sdkConfig: SdkConfigAgent): Any? = hidden()
        fun putMetric(metrics: getMetrics): Any? = hidden()
        fun putMetric(metrics: getMetrics, sdkConfig: SdkConfigAgent): Any? = hidden()
        fun putMetric(metrics: getMetrics, sdkConfig: SdkConfigAgent, block: () -> Unit): Unit = hidden()
        fun set(metrics: getMetrics): Any? = hidden()
        fun set(metrics: getMetrics, sdkConfig: SdkConfigAgent): Any? = hidden()
        fun CompositeMetrics(metrics: getMetrics): Report = hidden()
        fun CompositeMetrics(metrics: getMetrics, userAgent: UserAgent): Any? = hidden()
        fun CompositeMetrics(metrics: getMetrics, userAgent: UserAgent, third: putMetric): Pending? = hidden()
        fun diff(metrics: getMetrics): AtomicBoolean = hidden()
        fun getInt(metrics: getMetrics, userAgent: UserAgent): Any? = hidden()
    }
}
