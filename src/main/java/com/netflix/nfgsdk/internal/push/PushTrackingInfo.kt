package com.netflix.nfgsdk.internal.push

import com.netflix.cl.model.TrackingInfo
import com.netflix.mediaclient.Log
import org.json.JSONObject

class PushTrackingInfo(payload: String?) : TrackingInfo {

  private val logTag = "pushTrackingInfo"

  private val trackingInfoKey = "trackingInfo"

  private val localTrackingGuidKey = "localTrackingGuid"

  private val messageUuidKey = "messageUuid"

  private val trackingUuidKey = "trackingUuid"

  private val messageGuidKey = "messageGuid"

  private var json = JSONObject()

  init {
    parse(payload)
  }

  /**
   * Extracts fields from the push payload.
   *
   * @param payload push payload
   */
  private fun parse(payload: String?) {
    // A null payload leaves json as an empty object rather than failing.
    if (payload == null) return
    try {
      // A payload that is not valid JSON throws here; the outer catch logs it and json stays
      // empty.
      val jsonPayload = JSONObject(payload)
      if (jsonPayload.has(localTrackingGuidKey)) {
        val localTrackingGuid = jsonPayload.optString(localTrackingGuidKey)
        // optString never returns null, so all three keys are set, to "" if the value is not a
        // string.
        json.putOpt(trackingUuidKey, localTrackingGuid)
        json.putOpt(messageUuidKey, localTrackingGuid)
        json.putOpt(messageGuidKey, localTrackingGuid)
      }

      if (jsonPayload.has(trackingInfoKey)) {
        // an embedded trackingInfo object replaces everything collected so far
        val trackingInfoString = jsonPayload.optString(trackingInfoKey)
        try {
          // If this parse fails, json keeps the localTrackingGuid values set above.
          json = JSONObject(trackingInfoString)
        } catch (e: Exception) {
          Log.error(logTag, e, "can't parse push $trackingInfoKey $trackingInfoString")
        }
      } else {
        // Runs after the localTrackingGuid block, so any of these keys present in the payload
        // overwrites the guid value.
        copyField(trackingUuidKey, jsonPayload, json)
        copyField(messageUuidKey, jsonPayload, json)
        copyField(messageGuidKey, jsonPayload, json)
      }
    } catch (e: Exception) {
      Log.error(logTag, e, "can't parse push payload $payload")
    }
  }

  /**
   * Copies a single field from the push payload to the tracking info object.
   * Missing the `key` field in the push payload should be ignored.
   *
   * @param key    json key to copy
   * @param source push json
   * @param target tracking info object
   */
  private fun copyField(key: String, source: JSONObject, target: JSONObject) {
    try {
      if (source.has(key)) {
        target.putOpt(key, source.optString(key))
      }
    } catch (e: Exception) {
      Log.warn(logTag, "can't parse $key")
    }
  }

  override fun toJSONObject(): JSONObject {
    // Returns the live object, not a copy, so changes made by the caller show up in toString too.
    return json
  }

  override fun toString(): String {
    return json.toString()
  }
}
