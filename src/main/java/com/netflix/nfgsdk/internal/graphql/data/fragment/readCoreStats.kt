/*
 * Reads and writes CpuFrequencyMetricsCollector as GraphQL JSON, combining its own fields with two
 * fragment values from adapters in PinotGameDetailPageQuery_ResponseAdapter. fromJson first reads
 * the object's own fields, passing each tags entry to this file's CompositeMetricsAdapter. It then
 * rewinds the reader once per fragment so that advisory and subGame each parse the same object.
 * toJson writes the own fields and then lets both fragment adapters add theirs, so the reader
 * given to fromJson must support rewind.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.PinotGameDetailPageQuery_ResponseAdapter

object readCoreStats {
  object CpuFrequencyMetricsCollectorAdapter : Adapter<CpuFrequencyMetricsCollector> {
    const val bufferSize: Int = 8

    val fieldNames: List<String> = listOf(
            "__typename",
            "gameId",
            "unifiedEntityId",
            "title",
            "tags"
        )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): CpuFrequencyMetricsCollector {
      var typename: String? = null
      var gameId: Int? = null
      var unifiedEntityId: String? = null
      var title: String? = null
      // Elements are not nullable here because list() wraps obj() directly with no nullable()
      // between them, while the list as a whole may be null.
      var tags: List<CpuFrequencyMetricsCollector.Tag>? = null

      loop@while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> typename = StringAdapter.fromJson(reader, adapters)
          1 -> gameId = IntAdapter.fromJson(reader, adapters)
          2 -> unifiedEntityId = StringAdapter.fromJson(reader, adapters)
          3 -> title = NullableStringAdapter.fromJson(reader, adapters)
          // This resolves to the CompositeMetricsAdapter nested in readCoreStats, which builds
          // Tag, not the same-named adapter in isCharging. A null array gives null tags, but a
          // null element is not accepted.
          4 -> tags =
              CompositeMetricsAdapter.obj().list().nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // Each fragment re-reads the object from its start.
      reader.rewind()
      // The required-field checks below run only after both fragments are read, so an absent
      // gameId is reported only after fragment parsing has finished.
      val utilities = PinotGameDetailPageQuery_ResponseAdapter.advisory.fromJson(reader, adapters)

      reader.rewind()
      val event = PinotGameDetailPageQuery_ResponseAdapter.subGame.fromJson(reader, adapters)

      // __typename, gameId and unifiedEntityId are required; a response with gameId absent or null
      // makes missingField throw.
      return CpuFrequencyMetricsCollector(
        __typename = typename ?: missingField(reader, "__typename"),
        gameId = gameId ?: missingField(reader, "gameId"),
        unifiedEntityId = unifiedEntityId ?: missingField(reader, "unifiedEntityId"),
        title = title,
        tags = tags,
        gameContentAdvisory = utilities,
        subGameInfo = event
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: CpuFrequencyMetricsCollector,
    ) {
      // This follows fieldNames order, and nothing here begins or ends the object, so the caller
      // must have opened it.
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.__typename)
      writer.name("gameId")
      IntAdapter.toJson(writer, adapters, value.gameId)
      writer.name("unifiedEntityId")
      StringAdapter.toJson(writer, adapters, value.unifiedEntityId)
      writer.name("title")
      NullableStringAdapter.toJson(writer, adapters, value.title)
      writer.name("tags")
      CompositeMetricsAdapter.obj().list().nullable()
          .toJson(writer, adapters, value.tags)
      // Fragments write their own fields into the same object.
      PinotGameDetailPageQuery_ResponseAdapter.advisory.toJson(writer, adapters, value.gameContentAdvisory)

      PinotGameDetailPageQuery_ResponseAdapter.subGame.toJson(writer, adapters, value.subGameInfo)
    }
  }

  object CompositeMetricsAdapter : Adapter<CpuFrequencyMetricsCollector.Tag> {
    const val bufferSize: Int = 8

    val fieldNames: List<String> = listOf(
            "displayName"
        )

    override fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters): CpuFrequencyMetricsCollector.Tag {
      var displayName: String? = null

      // This uses the same select loop as the other adapters, so an absent or null displayName
      // yields a Tag whose displayName is null.
      loop@while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> displayName = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return CpuFrequencyMetricsCollector.Tag(
        displayName = displayName
      )
    }

    override fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      value: CpuFrequencyMetricsCollector.Tag,
    ) {
      writer.name("displayName")
      NullableStringAdapter.toJson(writer, adapters, value.displayName)
    }
  }
}
