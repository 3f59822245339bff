package com.netflix.mediaclient.util

import com.netflix.cl.model.TrackingInfo
import org.json.JSONObject

object TrackingInfoUtils {
    /** [json] as an event's tracking fields; its string form is the JSON's. */
    fun fromJson(json: JSONObject): TrackingInfo = object : TrackingInfo {
        override fun toJSONObject() = json

        override fun toString() = json.toString()
    }
}
