// Stand-in for the maker's MSL client (the library is not served here): only the members the MSL agent calls.
package com.netflix.msl.client

import com.netflix.msl.MslException
import com.netflix.android.org.json.JSONObject

interface toString {
    fun getMetric(x: String): Any?
    fun set(key: String, metric: String): Boolean
    fun set(data: ByteArray): ByteArray?
    fun setIsValid()
    fun isValid(): Boolean
    fun SystemMetricsLogger(): String?
    fun equals(): JSONObject?
    fun putMetric(request: JSONObject, headers: List<Any>): JSONObject?

    @Throws(MslException::class)
    fun diff(key: String, value: String)
}
