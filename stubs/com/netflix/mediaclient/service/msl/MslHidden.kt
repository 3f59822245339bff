// Stand-in for the MSL agent's hidden code (the obfuscator's string table and dispatch, and the members no piece of the agent holds): it decodes and does nothing; see README.
package com.netflix.mediaclient.service.msl

import com.netflix.android.org.json.JSONObject

private fun hidden(): Nothing = throw IllegalStateException("hidden code: the MSL agent's obfuscated runtime is not here")

internal fun decodeString(a: Int, b: Int, c: Char, out: Array<Any?>): Unit = hidden()

internal fun dispatch(args: Array<Any?>, a: Int, b: Int, c: Int, d: Int, e: Int, f: Int): Any? = hidden()

internal fun CompositeMetrics.verifyObject(json: org.json.JSONObject, flag: Boolean): Boolean = hidden()

internal fun CompositeMetrics.getMetric(): Any? = hidden()

internal fun CompositeMetrics.diff(response: JSONObject): ByteArray = hidden()

internal fun CompositeMetrics.Companion.CompositeMetrics(agent: CompositeMetrics): Unit = hidden()

internal fun startTask(agent: CompositeMetrics): Unit = hidden()

internal fun CompositeMetrics(url: String?, request: JSONObject, headers: List<Any>): JSONObject? = hidden()

/** The MSL library's user credential registries: a lookup finds nothing. */
internal class SystemMetricsLogger {
    fun getMSLUserCredentialRegistry(name: String? = null): Any? = null
}
