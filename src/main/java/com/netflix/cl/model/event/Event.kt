package com.netflix.cl.model.event

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of every CL event. An event carries the type names added by its classes, in the order they
 * were added, and writes them as "type" in its JSON. Subclasses add their own fields on top of
 * [toJSONObject].
 */
abstract class Event {

    private val contextTypes = mutableListOf<String?>()

    fun addContextType(type: String?) {
        contextTypes.add(type)
    }

    @Throws(JSONException::class)
    open fun toJSONObject(): JSONObject = JSONObject().put("type", JSONArray(contextTypes))
}
