/*
 * Converts ParseError values to and from GraphQL JSON with three Apollo adapters. The outer
 * adapter reads flat fields and hands the trackingInfo object to the metric adapter. The metric
 * adapter reads __typename and requestId first. When the type matches
 * PinotGamesSdkPageTrackingInfo, it rewinds the reader so the set adapter re-reads the same object
 * for gameId and gameUnifiedEntityId. Writing follows the same order, with the set fields written
 * into the metric object rather than nested.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes

object JSONException {

object __ParseErrorAdapter : Adapter<ParseError> {
  /**
   * Each name's position in this list is the case number selectName returns in fromJson, so
   * reordering it would misroute values.
   */
  val names: List<String> = listOf("expiresTime", "id", "version", "sessionId",
      "displayString", "trackingInfo")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ParseError {
    var expiresTime: Any? = null
    var id: String? = null
    var version: String? = null
    var sessionId: String? = null
    var displayString: String? = null
    var trackingInfo: ParseError.getMetric? = null
    // Any selectName result outside 0 to 5 ends the loop, and keys never seen leave their variable
    // null.
    while(true) {
      when (reader.selectName(names)) {
        0 -> expiresTime = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> version = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> sessionId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        4 -> displayString = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // obj(true) buffers the nested object, which the metric adapter's rewind depends on;
        // nullable() turns a JSON null into null.
        5 -> trackingInfo = __ParseErrorGetMetricAdapter.obj(true).nullable()
            .fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return ParseError(
      expiresTime,
      id ?: missingField(reader, "id"),
      version,
      sessionId,
      displayString,
      trackingInfo
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ParseError
  ) {
    writer.name("expiresTime")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.expiresTime)
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("version")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.version)
    writer.name("sessionId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.sessionId)
    writer.name("displayString")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.displayString)
    writer.name("trackingInfo")
    __ParseErrorGetMetricAdapter.obj(true).nullable().toJson(writer,
        customScalarAdapters, value.trackingInfo)
  }
}

/**
 * Both game ids are optional, so an object holding neither yields a set with two nulls.
 */
object __ParseErrorSetAdapter : Adapter<ParseError.set> {
  val names: List<String> = listOf("gameId", "gameUnifiedEntityId")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ParseError.set {
    var gameId: String? = null
    var gameUnifiedEntityId: String? = null
    while(true) {
      when (reader.selectName(names)) {
        0 -> gameId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> gameUnifiedEntityId = NullableStringAdapter.fromJson(reader,
            customScalarAdapters)
        else -> break
      }
    }
    return ParseError.set(
      gameId,
      gameUnifiedEntityId
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ParseError.set
  ) {
    writer.name("gameId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.gameId)
    writer.name("gameUnifiedEntityId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.gameUnifiedEntityId)
  }
}

object __ParseErrorGetMetricAdapter : Adapter<ParseError.getMetric> {
  /**
   * Only these two keys are read on the first pass; gameId and gameUnifiedEntityId are left for
   * the set adapter's second pass over the same object.
   */
  val names: List<String> = listOf("__typename", "requestId")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ParseError.getMetric {
    var __typename: String? = null
    var requestId: String? = null
    var set: ParseError.set? = null
    while(true) {
      when (reader.selectName(names)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> requestId = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // __typename must be present because the type check below decides whether the second pass
    // runs.
    if (__typename == null) {
      throw IllegalStateException("__typename was not found")
    }
    // Example: with __typename PinotGamesSdkPageTrackingInfo the check passes and set is filled;
    // with any other type name set stays null.
    if (possibleTypes("PinotGamesSdkPageTrackingInfo").evaluate(customScalarAdapters.falseVariables,
        __typename, customScalarAdapters.deferredFragmentIdentifiers, null)) {
      // Returns the reader to the start of the buffered object so the set adapter sees every key
      // again, including those already read.
      reader.rewind()
      set = __ParseErrorSetAdapter.fromJson(reader, customScalarAdapters)
    }
    return ParseError.getMetric(
      __typename,
      requestId ?: missingField(reader, "requestId"),
      set
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ParseError.getMetric
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    writer.name("requestId")
    StringAdapter.toJson(writer, customScalarAdapters, value.requestId)
    // When present, the tracking-info fields are written after requestId inside the same object,
    // not as a nested one.
    value.onPinotGamesSdkPageTrackingInfo?.let {
      __ParseErrorSetAdapter.toJson(writer, customScalarAdapters, it)
    }
  }
}
}
