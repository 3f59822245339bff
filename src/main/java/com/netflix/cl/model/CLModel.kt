package com.netflix.cl.model

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * A value inside a CL event (a record, statistics, settings), written as a JSON object holding the
 * [fields] its class passes up.
 */
abstract class CLModel(private vararg val fields: Pair<String, Any?>) {
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject = ExtCLUtils.addFieldsToJson(JSONObject(), fields)
}
