package com.netflix.cl.util

import org.json.JSONException
import org.json.JSONObject

/**
 * JSON helpers for the CL models. A null value leaves the key out.
 */
object ExtCLUtils {

    @JvmStatic
    @Throws(JSONException::class)
    fun addStringToJson(json: JSONObject, key: String, value: String?) {
        json.putOpt(key, value)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun addObjectToJson(json: JSONObject, key: String, value: Any?) {
        json.putOpt(key, value)
    }
}
