/*
 * Reads and writes getBatteryIntent and its nested types as GraphQL JSON through Apollo adapters.
 * BatteryIntentAdapter handles the top-level object. It hands each orientationMetadata entry to
 * PutMetricAdapter and the banner to MetricAdapter, which in turn hands artwork to
 * CompositeMetricsAdapter. Each fromJson gathers fields into locals in whatever order they arrive,
 * then builds the value, calling missingField for the required fields id, orientation and
 * showGradient. Each toJson writes the fields back in a fixed order, and the adapters keep no
 * state beyond their field-name lists.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
import com.netflix.nfgsdk.internal.graphql.data.type.onNetflixUiHidden

object isCharging {
  object CompositeMetricsAdapter : Adapter<getBatteryIntent.CompositeMetrics> {
    const val bufferSize: Int = 8

    /**
     * selectName gives a field's index in this list, so the order here must match the branches of
     * the when in fromJson.
     */
    val fieldNames: List<String> = listOf(
            "url"
        )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): getBatteryIntent.CompositeMetrics {
      var url: String? = null

      // The loop runs until selectName yields an index the when does not handle. A field seen
      // twice keeps its last value, and an absent url stays null.
      loop@while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> url = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return getBatteryIntent.CompositeMetrics(
        url = url
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: getBatteryIntent.CompositeMetrics,
    ) {
      // There is no beginObject here because the obj() wrapper used by MetricAdapter opens and
      // closes the object around these fields.
      writer.name("url")
      NullableStringAdapter.toJson(writer, adapters, value.url)
    }
  }

  object MetricAdapter : Adapter<getBatteryIntent.getMetric> {
    const val bufferSize: Int = 8

    val fieldNames: List<String> = listOf(
            "artwork"
        )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): getBatteryIntent.getMetric {
      var artwork: getBatteryIntent.CompositeMetrics? = null

      loop@while (true) {
        when (reader.selectName(fieldNames)) {
          // obj() consumes the surrounding braces, and nullable() lets a JSON null yield a null
          // artwork instead of being parsed as an object.
          0 -> artwork =
              CompositeMetricsAdapter.obj().nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return getBatteryIntent.getMetric(
        artwork = artwork
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: getBatteryIntent.getMetric,
    ) {
      writer.name("artwork")
      CompositeMetricsAdapter.obj().nullable().toJson(writer, adapters, value.artwork)
    }
  }

  object PutMetricAdapter : Adapter<getBatteryIntent.putMetric> {
    const val bufferSize: Int = 8

    val fieldNames: List<String> = listOf(
            "orientation",
            "showGradient"
        )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): getBatteryIntent.putMetric {
      var orientation: onNetflixUiHidden? = null
      var showGradient: Boolean? = null

      loop@while (true) {
        when (reader.selectName(fieldNames)) {
          // orientation is read and written by the same enum adapter, so any
          // change to its encoding must touch both sides.
          0 -> orientation = enumOf<onNetflixUiHidden>().fromJson(reader, adapters)
          1 -> showGradient = BooleanAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // Both fields are required, so input holding only showGradient true makes missingField throw
      // for orientation and no putMetric is built.
      return getBatteryIntent.putMetric(
        orientation = orientation ?: missingField(reader, "orientation"),
        showGradient = showGradient ?: missingField(reader, "showGradient")
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: getBatteryIntent.putMetric,
    ) {
      writer.name("orientation")
      enumOf<onNetflixUiHidden>().toJson(writer, adapters, value.orientation)
      writer.name("showGradient")
      BooleanAdapter.toJson(writer, adapters, value.showGradient)
    }
  }

  object BatteryIntentAdapter : Adapter<getBatteryIntent> {
    const val bufferSize: Int = 8

    val fieldNames: List<String> = listOf(
            "id",
            "headline",
            "subHeadline",
            "orientationMetadata",
            "banner"
        )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): getBatteryIntent {
      var id: String? = null
      var headline: String? = null
      var subHeadline: String? = null
      // This is nullable at both levels: the whole list may be null and so may each element.
      var orientationMetadata: List<getBatteryIntent.putMetric?>? = null
      var banner: getBatteryIntent.getMetric? = null

      loop@while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> id = StringAdapter.fromJson(reader, adapters)
          1 -> headline = NullableStringAdapter.fromJson(reader, adapters)
          2 -> subHeadline = NullableStringAdapter.fromJson(reader, adapters)
          // Read the wrappers from the inside out: obj() handles each element's braces, nullable()
          // lets an element be null, list() reads the array, and the outer nullable() lets the
          // array itself be null. For example, [null, {...}] gives a two-element list whose first
          // entry is null.
          3 -> orientationMetadata =
              PutMetricAdapter.obj().nullable().list().nullable().fromJson(reader, adapters)
          4 -> banner =
              MetricAdapter.obj().nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return getBatteryIntent(
        id = id ?: missingField(reader, "id"),
        headline = headline,
        subHeadline = subHeadline,
        orientationMetadata = orientationMetadata,
        banner = banner
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: getBatteryIntent,
    ) {
      // Fields are written in fieldNames order, and nullable values are written as explicit nulls
      // rather than left out. The caller must already have opened the enclosing object.
      writer.name("id")
      StringAdapter.toJson(writer, adapters, value.id)
      writer.name("headline")
      NullableStringAdapter.toJson(writer, adapters, value.headline)
      writer.name("subHeadline")
      NullableStringAdapter.toJson(writer, adapters, value.subHeadline)
      writer.name("orientationMetadata")
      PutMetricAdapter.obj().nullable().list().nullable()
          .toJson(writer, adapters, value.orientationMetadata)
      writer.name("banner")
      MetricAdapter.obj().nullable().toJson(writer, adapters, value.banner)
    }
  }
}
