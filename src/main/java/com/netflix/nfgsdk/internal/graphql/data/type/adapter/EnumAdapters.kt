/*
 * Adapts GraphQL enum values between JSON strings and Kotlin enums. One generic EnumAdapter takes
 * a lookup function and its inverse, and each top-level value pairs a specific enum's parser with
 * the property it writes back. Reading calls the lookup on the string the reader yields, and
 * writing emits the string the inverse gives. A value read and written again therefore round-trips
 * only when the lookup and the inverse use the same key (rawValue or metric).
 * NetflixTraceEventTypeSampleAdapter reuses the same mechanism by delegation and adds read and
 * write names for callers.
 */
package com.netflix.nfgsdk.internal.graphql.data.type.adapter

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.type.AlertClosed
import com.netflix.nfgsdk.internal.graphql.data.type.Device
import com.netflix.nfgsdk.internal.graphql.data.type.ErrorDetails
import com.netflix.nfgsdk.internal.graphql.data.type.DiscreteEventTracked
import com.netflix.nfgsdk.internal.graphql.data.type.ExceptionOccurred
import com.netflix.nfgsdk.internal.graphql.data.type.ExperimentationPlayerConfigGetError
import com.netflix.nfgsdk.internal.graphql.data.type.NetflixTraceEventTypeSample
import com.netflix.nfgsdk.internal.graphql.data.type.PreferredLanguageResetEnd
import com.netflix.nfgsdk.internal.graphql.data.type.ReverseDelta
import com.netflix.nfgsdk.internal.graphql.data.type.Selected
import com.netflix.nfgsdk.internal.graphql.data.type.Severed

/**
 * Reads and writes a GraphQL enum as its raw string. [parse] is the enum's own lookup, which gives
 * UNKNOWN__ for a value this client does not list.
 */
class EnumAdapter<T : Any>(private val parse: (String) -> T, private val raw: (T) -> String) : Adapter<T> {
  /**
   * The string is handed to parse as is. The !! means a null from nextString fails here instead of
   * reaching parse, so a nullable field needs a nullable wrapper around this adapter.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): T = parse(reader.nextString()!!)

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: T) {
    writer.value(raw(value))
  }
}

/**
 * Each adapter below is built once and keeps no state besides its two functions. The key follows
 * the enum: fromRawValue pairs with rawValue, fromMetric with metric, and safeValueOf with
 * rawValue.
 */
val NgpHomeExperienceAdapter = EnumAdapter({ DiscreteEventTracked.fromRawValue(it) }, { it.rawValue })
val NgpPostLoginNavigationAdapter = EnumAdapter({ ExperimentationPlayerConfigGetError.safeValueOf(it) }, { it.rawValue })
val NgpSocialExperienceAdapter = EnumAdapter({ AlertClosed.fromRawValue(it) }, { it.rawValue })
val GuestTransferExperienceAdapter = EnumAdapter({ ExceptionOccurred.fromRawValue(it) }, { it.rawValue })
val SignupCopyActionAdapter = EnumAdapter({ Device.fromRawValue(it) }, { it.rawValue })
val EntitlementNamespaceAdapter = EnumAdapter({ Severed.fromMetric(it) }, { it.metric })
val GateLocationAdapter = EnumAdapter({ PreferredLanguageResetEnd.fromMetric(it) }, { it.metric })
val ErrorDetailsAdapter = EnumAdapter({ ErrorDetails.fromRawValue(it) }, { it.rawValue })
val RecommendationReasonAdapter = EnumAdapter({ ReverseDelta.fromMetric(it) }, { it.metric })
val SelectedAdapter = EnumAdapter({ Selected.fromMetric(it) }, { it.metric })

/**
 * Delegation gives the object EnumAdapter's fromJson and toJson, and read and write only forward
 * to them with the same arguments.
 */
object NetflixTraceEventTypeSampleAdapter : Adapter<NetflixTraceEventTypeSample> by EnumAdapter({ NetflixTraceEventTypeSample.safeValueOf(it) }, { it.rawValue }) {
  fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters) = fromJson(reader, customScalarAdapters)

  fun write(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NetflixTraceEventTypeSample) = toJson(writer, customScalarAdapters, value)
}
