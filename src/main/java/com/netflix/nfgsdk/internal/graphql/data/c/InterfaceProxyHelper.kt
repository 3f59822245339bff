package com.netflix.nfgsdk.internal.graphql.data.c

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.ExtLoggerImpl
import com.netflix.nfgsdk.internal.graphql.data.fragment.NgpPlayerFragment2Impl
import com.netflix.nfgsdk.internal.graphql.data.fragment.NgpPlayerFragment4Impl
import com.netflix.nfgsdk.internal.graphql.data.fragment.StatefulSystemMetricsCollectorImpl
import com.netflix.nfgsdk.internal.graphql.data.fragment.SystemMetricsLoggerDelegate

/**
 * A helper object that exposes the adapters used to serialize/deserialize
 * the objects of [NgpPlayerQuery].
 */
object InterfaceProxyHelper {
  /**
   * Reads and writes the query's top-level data object, which holds only the nullable ngpPlayer
   * field.
   */
  public object DataAdapter : Adapter<NgpPlayerQuery.Data> {
    public val fieldNames: List<String> = listOf(
      "ngpPlayer"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.Data = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.Data {
      var ngpPlayer: NgpPlayerQuery.NgpPlayer? = null
      loop@ while (true) {
        // selectName returns the position in fieldNames, so the when branches must match that
        // list's order. Any other result ends the loop. If ngpPlayer is absent, it stays null.
        when (reader.selectName(fieldNames)) {
          // obj(true) buffers the whole object so SetUnionAdapter.read can call rewind() on it; an
          // unbuffered reader could not go back to the start of the object.
          0 -> ngpPlayer = SetUnionAdapter.obj(true).nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return NgpPlayerQuery.Data(
          ngpPlayer = ngpPlayer
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.Data,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.Data,
    ) {
      // The name is always written, even when ngpPlayer is null, because nullable() emits a JSON
      // null.
      writer.name("ngpPlayer")
      SetUnionAdapter.obj(true).nullable().toJson(writer, adapters, value.ngpPlayer)
    }
  }

  /**
   * Reads `__typename` first, then re-reads the object for every type condition
   * ('NGPPlayer', 'NGPPlayerNotFoundError', 'NGPPlayerLookupError') that it matches.
   */
  public object SetUnionAdapter : Adapter<NgpPlayerQuery.NgpPlayer> {
    public val fieldNames: List<String> = listOf(
      "__typename"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.NgpPlayer = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.NgpPlayer {
      var onNgpPlayerLookupError: NgpPlayerQuery.OnNgpPlayerLookupError? = null
      var onNgpPlayerNotFoundError: NgpPlayerQuery.OnNgpPlayerNotFoundError? = null
      var onNgpPlayer: NgpPlayerQuery.OnNgpPlayer? = null
      var `__typename`: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // __typename is required to choose a branch. Without it no type condition can be tested, so
      // the read fails here instead of returning a player with every branch null.
      if (`__typename` == null) {
        throw IllegalStateException("__typename was not found")
      }

      // The three type names differ, so at most one of these branches matches a given __typename.
      // The other two results stay null, and that null is how callers tell which case arrived.
      if (possibleTypes("NGPPlayer").evaluate(
          adapters.falseVariables, `__typename`, adapters.deferredFragmentIdentifiers, null)) {
        // The __typename loop has already moved past the object's fields, so each matching adapter
        // must rewind to read the same object again from its first field.
        reader.rewind()
        onNgpPlayer = EqualsAdapter.read(reader, adapters)
      }

      if (possibleTypes("NGPPlayerNotFoundError").evaluate(
          adapters.falseVariables, `__typename`, adapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        onNgpPlayerNotFoundError = NotFoundErrorAdapter.read(reader, adapters)
      }

      if (possibleTypes("NGPPlayerLookupError").evaluate(
              adapters.falseVariables, `__typename`, adapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        onNgpPlayerLookupError = LookupErrorAdapter.read(reader, adapters)
      }


      return NgpPlayerQuery.NgpPlayer(
          `__typename` = `__typename`,
          onNgpPlayer = onNgpPlayer,
          onNgpPlayerNotFoundError = onNgpPlayerNotFoundError,
          onNgpPlayerLookupError = onNgpPlayerLookupError
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.NgpPlayer,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.NgpPlayer,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)

      // The branch writers add their fields to the object that already holds __typename; they do
      // not open a nested object. At most one branch is normally non-null, matching what read
      // produced.
      if (value.onNgpPlayer != null) {
        EqualsAdapter.write(writer, adapters, value.onNgpPlayer)
      }

      if (value.onNgpPlayerNotFoundError != null) {
        NotFoundErrorAdapter.write(writer, adapters, value.onNgpPlayerNotFoundError)
      }

      if (value.onNgpPlayerLookupError != null) {
        LookupErrorAdapter.write(writer, adapters, value.onNgpPlayerLookupError)
      }
    }
  }

  /**
   * Adapter for the NGPPlayer branch. It reads __typename, then builds the branch from five
   * fragments that each read the full object.
   */
  public object EqualsAdapter : Adapter<NgpPlayerQuery.OnNgpPlayer> {
    public val fieldNames: List<String> = listOf(
      "__typename"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.OnNgpPlayer = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.OnNgpPlayer {
      var `__typename`: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // Every fragment adapter reads the same buffered object from the start, so each read needs a
      // rewind. Removing one would leave that fragment reading from wherever the previous read
      // stopped.
      reader.rewind()
      val extLogger = ExtLoggerImpl.ResponseAdapter.read(reader, adapters)

      reader.rewind()
      val ngpPlayerFragment2 = NgpPlayerFragment2Impl.ResponseAdapter.read(reader, adapters)

      reader.rewind()
      val ngpPlayerFragment3 = SystemMetricsLoggerDelegate.ResponseAdapter.read(reader, adapters)

      reader.rewind()
      val ngpPlayerFragment4 = NgpPlayerFragment4Impl.ResponseAdapter.read(reader, adapters)

      reader.rewind()
      val statefulSystemMetricsCollector = StatefulSystemMetricsCollectorImpl.ResponseAdapter.read(reader, adapters)

      // This check runs only after all five fragment reads, so a missing __typename still lets
      // every fragment parse before missingField throws.
      if (`__typename` == null) {
        missingField(reader, "__typename")
      }

      return NgpPlayerQuery.OnNgpPlayer(
          `__typename` = `__typename`,
          extLogger = extLogger,
          ngpPlayerFragment2 = ngpPlayerFragment2,
          ngpPlayerFragment3 = ngpPlayerFragment3,
          ngpPlayerFragment4 = ngpPlayerFragment4,
          statefulSystemMetricsCollector = statefulSystemMetricsCollector
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.OnNgpPlayer,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.OnNgpPlayer,
    ) {
      // The fragment writers below write their own fields into this same object, in the same order
      // the fragments are read.
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)
      ExtLoggerImpl.ResponseAdapter.write(writer, adapters, value.extLogger)
      NgpPlayerFragment2Impl.ResponseAdapter.write(writer, adapters, value.ngpPlayerFragment2)
      SystemMetricsLoggerDelegate.ResponseAdapter.write(writer, adapters, value.ngpPlayerFragment3)
      NgpPlayerFragment4Impl.ResponseAdapter.write(writer, adapters, value.ngpPlayerFragment4)
      StatefulSystemMetricsCollectorImpl.ResponseAdapter.write(writer, adapters, value.statefulSystemMetricsCollector)
    }
  }

  /**
   * Adapter for the NGPPlayerLookupError branch. __typename and playerId are required;
   * localizedDescription may be null or absent.
   */
  public object LookupErrorAdapter : Adapter<NgpPlayerQuery.OnNgpPlayerLookupError> {
    public val fieldNames: List<String> = listOf(
      "__typename",
      "playerId",
      "localizedDescription"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.OnNgpPlayerLookupError = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.OnNgpPlayerLookupError {
      var `__typename`: String? = null
      var playerId: String? = null
      var localizedDescription: NgpPlayerQuery.LookupErrorDescription? = null
      loop@ while (true) {
        // Indexes follow fieldNames: 0 is __typename, 1 is playerId, 2 is localizedDescription.
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          1 -> playerId = StringAdapter.fromJson(reader, adapters)
          // obj() is unbuffered here because PutMetricFieldAdapter never rewinds.
          2 -> localizedDescription = PutMetricFieldAdapter.obj().nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      if (`__typename` == null) {
        missingField(reader, "__typename")
      }

      // playerId is non-null in the result, so its absence throws through missingField instead of
      // yielding null.
      if (playerId == null) {
        missingField(reader, "playerId")
      }

      return NgpPlayerQuery.OnNgpPlayerLookupError(
          `__typename` = `__typename`,
          playerId = playerId,
          localizedDescription = localizedDescription
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.OnNgpPlayerLookupError,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.OnNgpPlayerLookupError,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)

      writer.name("playerId")
      StringAdapter.toJson(writer, adapters, value.playerId)

      writer.name("localizedDescription")
      PutMetricFieldAdapter.obj().nullable().toJson(writer, adapters, value.localizedDescription)
    }
  }

  /**
   * Adapter for the NGPPlayerNotFoundError branch. It has the same field rules as
   * LookupErrorAdapter but a different description type.
   */
  public object NotFoundErrorAdapter : Adapter<NgpPlayerQuery.OnNgpPlayerNotFoundError> {
    public val fieldNames: List<String> = listOf(
      "__typename",
      "playerId",
      "localizedDescription"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.OnNgpPlayerNotFoundError = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.OnNgpPlayerNotFoundError {
      var `__typename`: String? = null
      var playerId: String? = null
      var localizedDescription: NgpPlayerQuery.NotFoundErrorDescription? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          1 -> playerId = StringAdapter.fromJson(reader, adapters)
          2 -> localizedDescription = GetMetricFieldAdapter.obj().nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      if (`__typename` == null) {
        missingField(reader, "__typename")
      }

      // As in LookupErrorAdapter, a missing playerId throws instead of producing a partial error
      // object.
      if (playerId == null) {
        missingField(reader, "playerId")
      }

      return NgpPlayerQuery.OnNgpPlayerNotFoundError(
          `__typename` = `__typename`,
          playerId = playerId,
          localizedDescription = localizedDescription
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.OnNgpPlayerNotFoundError,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.OnNgpPlayerNotFoundError,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)

      writer.name("playerId")
      StringAdapter.toJson(writer, adapters, value.playerId)

      writer.name("localizedDescription")
      GetMetricFieldAdapter.obj().nullable().toJson(writer, adapters, value.localizedDescription)
    }
  }

  /**
   * Reads the LookupErrorDescription object. Its single value field may be null, and it has no
   * required fields, so an empty object yields value = null.
   */
  public object PutMetricFieldAdapter : Adapter<NgpPlayerQuery.LookupErrorDescription> {
    public val fieldNames: List<String> = listOf(
      "value"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.LookupErrorDescription = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.LookupErrorDescription {
      var value: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> value = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return NgpPlayerQuery.LookupErrorDescription(
          value = value
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.LookupErrorDescription,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.LookupErrorDescription,
    ) {
      // The key is written even when value is null; NullableStringAdapter then emits a JSON null.
      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }
  }

  /**
   * Reads the NotFoundErrorDescription object. Its single value field may be null, so an empty
   * object yields value = null.
   */
  public object GetMetricFieldAdapter : Adapter<NgpPlayerQuery.NotFoundErrorDescription> {
    public val fieldNames: List<String> = listOf(
      "value"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.NotFoundErrorDescription = read(reader, adapters)

    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerQuery.NotFoundErrorDescription {
      var value: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> value = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return NgpPlayerQuery.NotFoundErrorDescription(
          value = value
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.NotFoundErrorDescription,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerQuery.NotFoundErrorDescription,
    ) {
      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }
  }
}
