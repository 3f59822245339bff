/*
 * Carries where and when a game card was shown, and round-trips it through JSON. toJSONObject
 * writes the fields, toString gives that JSON's text, and fromString parses such text back.
 */
package com.netflix.games.discovery.models

import com.netflix.cl.model.TrackingInfo
import org.json.JSONObject

/** Where a game card was shown: its place, title and type, when, and the list it came from. */
data class GameTrackingInfo(
    val gameCardPosition: Int,
    val gameCardTitle: String,
    val gameCardType: String,
    val startInMs: Long,
    val endInMs: Long,
    val oneId: String?,
    val originListName: String?,
) : TrackingInfo {
    /**
     * putOpt leaves out a null oneId or originListName instead of writing a null value.
     */
    override fun toJSONObject(): JSONObject = JSONObject().put("gameCardPosition", gameCardPosition).put("gameCardTitle", gameCardTitle)
        .put("gameCardType", gameCardType).put("startInMs", startInMs).put("endInMs", endInMs).putOpt("oneId", oneId).putOpt("originListName", originListName)

    override fun toString() = toJSONObject().toString()

    companion object {
        fun fromString(text: String) = JSONObject(text).run {
            // The required fields throw JSONException when missing. optString gives an empty
            // string for an absent key, and ifEmpty turns that into null, so a stored empty value
            // also comes back as null.
            GameTrackingInfo(getInt("gameCardPosition"), getString("gameCardTitle"), getString("gameCardType"), getLong("startInMs"),
                getLong("endInMs"), optString("oneId").ifEmpty { null }, optString("originListName").ifEmpty { null })
        }
    }
}
