package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The error part of a CL event: the error name, its code as text, whether it was fatal, a stack
 * trace or other detail text, and further messages.
 */
class ErrorDetails(
    val errorString: String?,
    val code: String?,
    val isFatal: Boolean?,
    val stackTrace: String?,
    val messages: Array<out String?>?,
) {

    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val json = JSONObject()
        ExtCLUtils.addStringToJson(json, "errorString", errorString)
        ExtCLUtils.addStringToJson(json, "code", code)
        ExtCLUtils.addObjectToJson(json, "isFatal", isFatal)
        ExtCLUtils.addStringToJson(json, "stackTrace", stackTrace)
        ExtCLUtils.addObjectToJson(json, "messages", messages?.let { JSONArray(it.toList()) })
        return json
    }
}
