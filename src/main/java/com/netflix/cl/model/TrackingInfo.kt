package com.netflix.cl.model

import org.json.JSONException
import org.json.JSONObject

/**
 * Extra tracking fields attached to a CL event.
 */
interface TrackingInfo {
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject
}
