package com.netflix.cl.model.event

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of every CL event. An event carries the type names added by its classes, in the order they
 * were added, and writes them as "type" in its JSON, followed by the [fields] its class passes up
 * (see ExtCLUtils.addFieldsToJson). Subclasses may add more on top of [toJSONObject]. A constructor
 * parameter typed Nothing? is a slot every caller leaves empty; it writes no field.
 */
abstract class Event(private vararg val fields: Pair<String, Any?>) {

    private val contextTypes = mutableListOf<String>()

    /** A null type (an event with no context type of its own) adds nothing. */
    fun addContextType(type: String?) {
        if (type != null) contextTypes.add(type)
    }

    @Throws(JSONException::class)
    open fun toJSONObject(): JSONObject =
        ExtCLUtils.addFieldsToJson(JSONObject().put("type", JSONArray(contextTypes)), fields)
}
