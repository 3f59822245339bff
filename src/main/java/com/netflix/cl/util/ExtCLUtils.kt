package com.netflix.cl.util

import com.netflix.cl.model.CLModel
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.TrackingInfo
import org.json.JSONArray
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

    /**
     * Puts each field under its name. Models and tracking info go in as JSON objects, arrays as
     * JSON arrays, enums as their names.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun addFieldsToJson(json: JSONObject, fields: Array<out Pair<String, Any?>>): JSONObject {
        for ((key, value) in fields) addObjectToJson(json, key, toJson(value))
        return json
    }

    private fun toJson(value: Any?): Any? = when (value) {
        is Array<*> -> JSONArray(value.map(::toJson))
        is CLModel -> value.toJSONObject()
        is ErrorDetails -> value.toJSONObject()
        is TrackingInfo -> value.toJSONObject()
        is Enum<*> -> value.name
        else -> value
    }
}
