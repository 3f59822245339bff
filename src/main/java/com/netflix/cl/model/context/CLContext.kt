package com.netflix.cl.model.context

import com.netflix.cl.util.ExtCLUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Base of the CL contexts added with Logger.addContext. Like an event, a context writes the type
 * names added by its classes as "type" in its JSON, followed by its [fields].
 */
abstract class CLContext(private vararg val fields: Pair<String, Any?>) {

    private val contextTypes = mutableListOf<String?>()

    fun addContextType(type: String?) {
        contextTypes.add(type)
    }

    @Throws(JSONException::class)
    open fun toJSONObject(): JSONObject =
        ExtCLUtils.addFieldsToJson(JSONObject().put("type", JSONArray(contextTypes)), fields)
}
