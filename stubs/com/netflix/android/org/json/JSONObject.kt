// Stand-in for the maker's relocated org.json: Android's org.json under the relocated names, with the members its callers
// name under the obfuscator's names (has, getJSONObject, put, keys, get), each handed on to Android's.
package com.netflix.android.org.json

open class JSONObject : org.json.JSONObject {
    constructor() : super()

    constructor(json: String) : super(json)

    fun getMetrics(name: String) = has(name)

    fun putMetric(name: String) = JSONObject(getJSONObject(name).toString())

    fun putMetric(name: String, value: Long): org.json.JSONObject = put(name, value)

    fun putMetric(name: String, value: Any?): org.json.JSONObject = put(name, value)

    fun set(): Iterator<String> = keys()

    fun set(name: String): Any = get(name)

    fun set(name: String, value: Int): org.json.JSONObject = put(name, value)
}

class JSONException(message: String?) : org.json.JSONException(message)
