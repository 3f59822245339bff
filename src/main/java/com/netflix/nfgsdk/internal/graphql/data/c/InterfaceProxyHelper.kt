/*
 * Converts the JSON response of NgpPlayerByHandleQuery into its Kotlin model and back, with one
 * adapter object per level of the response. DataAdapter reads the top-level "ngpPlayer" field
 * through SetUnionAdapter, wrapped with obj(true) so that the nested object is buffered and can be
 * rewound. SetUnionAdapter reads __typename first. For whichever of three type names matches, it
 * rewinds and hands the same object to EqualsAdapter, NotFoundErrorAdapter or LookupErrorAdapter.
 * EqualsAdapter rewinds once for each imported fragment adapter, and the two error adapters read
 * localizedDescription through PutMetricFieldAdapter or GetMetricFieldAdapter. Writing follows the
 * same path, with each nested adapter adding its fields to the object its caller opened.
 */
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
import com.netflix.nfgsdk.internal.graphql.data.NgpPlayerByHandleQuery
import com.netflix.nfgsdk.internal.graphql.data.adapter.playerFields as playerFieldsAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.presenceFields as presenceFieldsAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.socialEvidenceFields as socialEvidenceFieldsAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.blockFields as blockFieldsAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.friendshipFields as friendshipFieldsAdapter

/**
 * A helper object that exposes the adapters used to serialize/deserialize
 * the objects of [NgpPlayerByHandleQuery].
 */
object InterfaceProxyHelper {
  public object DataAdapter : Adapter<NgpPlayerByHandleQuery.Data> {
    /**
     * A name's position in this list is the index selectName returns, so the when branches in read
     * depend on this order.
     */
    public val fieldNames: List<String> = listOf(
      "ngpPlayer"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.Data = read(reader, adapters)

    /**
     * The loop runs until selectName gives anything but 0. A missing "ngpPlayer" therefore leaves
     * ngpPlayer null instead of failing, and a repeated name keeps the last value read.
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.Data {
      var ngpPlayer: NgpPlayerByHandleQuery.NgpPlayer? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          // obj(true) buffers the nested object before SetUnionAdapter sees it. SetUnionAdapter
          // and EqualsAdapter call reader.rewind() on it several times, which needs that buffered
          // copy. nullable() turns a JSON null into a null ngpPlayer.
          0 -> ngpPlayer = SetUnionAdapter.obj(true).nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return NgpPlayerByHandleQuery.Data(
          ngpPlayer = ngpPlayer
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.Data,
    ) = write(writer, adapters, value)

    /**
     * Only the field name and value are written here; the caller opens and closes the enclosing
     * object. obj(true) opens and closes the nested player object around SetUnionAdapter's output.
     */
    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.Data,
    ) {
      writer.name("ngpPlayer")
      SetUnionAdapter.obj(true).nullable().toJson(writer, adapters, value.ngpPlayer)
    }
  }

  /**
   * Reads `__typename` first, then re-reads the object for every type condition
   * ('NGPPlayer', 'NGPPlayerNotFoundError', 'NGPPlayerLookupError') that it matches.
   */
  public object SetUnionAdapter : Adapter<NgpPlayerByHandleQuery.NgpPlayer> {
    /**
     * Only __typename is selected in the first pass. The payload fields are read later by the
     * per-type adapters, after a rewind.
     */
    public val fieldNames: List<String> = listOf(
      "__typename"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.NgpPlayer = read(reader, adapters)

    /**
     * Reads the same object in two passes: one to find __typename, then one rewound pass for each
     * matching type condition. For example, "NGPPlayerLookupError" fails the first two checks, so
     * only LookupErrorAdapter runs and the other two members stay null. A type name outside all
     * three leaves every on* member null and keeps only __typename.
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.NgpPlayer {
      var onNGPPlayerLookupError: NgpPlayerByHandleQuery.OnNGPPlayerLookupError? = null
      var onNGPPlayerNotFoundError: NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError? = null
      var onNGPPlayer: NgpPlayerByHandleQuery.OnNGPPlayer? = null
      var `__typename`: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // Here a missing __typename throws IllegalStateException directly instead of going through
      // missingField, because none of the three branches can be chosen without it.
      if (`__typename` == null) {
        throw IllegalStateException("__typename was not found")
      }

      // evaluate is true only when __typename is among the given possible types. The three names
      // differ, so at most one branch runs for any one object.
      if (possibleTypes("NGPPlayer").evaluate(
          adapters.falseVariables, `__typename`, adapters.deferredFragmentIdentifiers, null)) {
        // The first pass consumed the object's fields. Rewinding returns to the start, so
        // EqualsAdapter reads every field, __typename included.
        reader.rewind()
        onNGPPlayer = EqualsAdapter.read(reader, adapters)
      }

      if (possibleTypes("NGPPlayerNotFoundError").evaluate(
          adapters.falseVariables, `__typename`, adapters.deferredFragmentIdentifiers, null)) {
        // Each branch rewinds on its own, so the order of the three checks does not change what a
        // matching adapter reads.
        reader.rewind()
        onNGPPlayerNotFoundError = NotFoundErrorAdapter.read(reader, adapters)
      }

      if (possibleTypes("NGPPlayerLookupError").evaluate(
              adapters.falseVariables, `__typename`, adapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        onNGPPlayerLookupError = LookupErrorAdapter.read(reader, adapters)
      }


      // The result always carries __typename, and at most one of the three on* members is
      // non-null.
      return NgpPlayerByHandleQuery.NgpPlayer(
          `__typename` = `__typename`,
          onNGPPlayer = onNGPPlayer,
          onNGPPlayerNotFoundError = onNGPPlayerNotFoundError,
          onNGPPlayerLookupError = onNGPPlayerLookupError
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.NgpPlayer,
    ) = write(writer, adapters, value)

    /**
     * Writes __typename, then lets whichever per-type value is non-null add its fields into the
     * same object. Null members write nothing.
     */
    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.NgpPlayer,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)

      if (value.onNGPPlayer != null) {
        EqualsAdapter.write(writer, adapters, value.onNGPPlayer)
      }

      if (value.onNGPPlayerNotFoundError != null) {
        NotFoundErrorAdapter.write(writer, adapters, value.onNGPPlayerNotFoundError)
      }

      if (value.onNGPPlayerLookupError != null) {
        LookupErrorAdapter.write(writer, adapters, value.onNGPPlayerLookupError)
      }
    }
  }

  public object EqualsAdapter : Adapter<NgpPlayerByHandleQuery.OnNGPPlayer> {
    public val fieldNames: List<String> = listOf(
      "__typename"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.OnNGPPlayer = read(reader, adapters)

    /**
     * Reads __typename, then gives each of the five fragment adapters its own rewound pass over
     * the whole object, so each fragment picks its fields from the same JSON. These rewinds depend
     * on the buffering set up by obj(true) in DataAdapter.
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.OnNGPPlayer {
      var `__typename`: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      // Without this rewind, the fragment adapter would start after the fields the __typename loop
      // already consumed.
      reader.rewind()
      val playerFields = playerFieldsAdapter.fromJson(reader, adapters)

      reader.rewind()
      val presenceFields = presenceFieldsAdapter.fromJson(reader, adapters)

      reader.rewind()
      val friendshipFields = friendshipFieldsAdapter.fromJson(reader, adapters)

      reader.rewind()
      val socialEvidenceFields = socialEvidenceFieldsAdapter.fromJson(reader, adapters)

      reader.rewind()
      val blockFields = blockFieldsAdapter.fromJson(reader, adapters)

      // This is checked only after all five fragments are read. missingField stops the read with
      // an error that names the field.
      if (`__typename` == null) {
        missingField(reader, "__typename")
      }

      return NgpPlayerByHandleQuery.OnNGPPlayer(
          `__typename` = `__typename`,
          playerFields = playerFields,
          presenceFields = presenceFields,
          friendshipFields = friendshipFields,
          socialEvidenceFields = socialEvidenceFields,
          blockFields = blockFields
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.OnNGPPlayer,
    ) = write(writer, adapters, value)

    /**
     * No name is written before each fragment adapter, so whatever a fragment writes goes into the
     * same object as __typename, in this fixed order.
     */
    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.OnNGPPlayer,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)
      playerFieldsAdapter.toJson(writer, adapters, value.playerFields)
      presenceFieldsAdapter.toJson(writer, adapters, value.presenceFields)
      friendshipFieldsAdapter.toJson(writer, adapters, value.friendshipFields)
      socialEvidenceFieldsAdapter.toJson(writer, adapters, value.socialEvidenceFields)
      blockFieldsAdapter.toJson(writer, adapters, value.blockFields)
    }
  }

  public object LookupErrorAdapter : Adapter<NgpPlayerByHandleQuery.OnNGPPlayerLookupError> {
    public val fieldNames: List<String> = listOf(
      "__typename",
      "playerId",
      "localizedDescription"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.OnNGPPlayerLookupError = read(reader, adapters)

    /**
     * __typename and playerId are required and are checked with missingField after the loop.
     * localizedDescription may be absent or JSON null, and then it stays null. Fields may arrive
     * in any order, because each selectName index sets its own variable.
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.OnNGPPlayerLookupError {
      var `__typename`: String? = null
      var playerId: String? = null
      var localizedDescription: NgpPlayerByHandleQuery.LocalizedDescription1? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> `__typename` = StringAdapter.fromJson(reader, adapters)
          1 -> playerId = StringAdapter.fromJson(reader, adapters)
          // obj() without buffering is used here: the description object is read once, in a single
          // pass, so no rewind is needed.
          2 -> localizedDescription = PutMetricFieldAdapter.obj().nullable().fromJson(reader, adapters)
          else -> break@loop
        }
      }

      if (`__typename` == null) {
        missingField(reader, "__typename")
      }

      if (playerId == null) {
        missingField(reader, "playerId")
      }

      return NgpPlayerByHandleQuery.OnNGPPlayerLookupError(
          `__typename` = `__typename`,
          playerId = playerId,
          localizedDescription = localizedDescription
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.OnNGPPlayerLookupError,
    ) = write(writer, adapters, value)

    /**
     * All three names are always written. nullable() writes a null localizedDescription as JSON
     * null.
     */
    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.OnNGPPlayerLookupError,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)

      writer.name("playerId")
      StringAdapter.toJson(writer, adapters, value.playerId)

      writer.name("localizedDescription")
      PutMetricFieldAdapter.obj().nullable().toJson(writer, adapters, value.localizedDescription)
    }
  }

  public object NotFoundErrorAdapter : Adapter<NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError> {
    public val fieldNames: List<String> = listOf(
      "__typename",
      "playerId",
      "localizedDescription"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError = read(reader, adapters)

    /**
     * Follows the same rules as LookupErrorAdapter.read, except that the description is read into
     * LocalizedDescription through GetMetricFieldAdapter.
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError {
      var `__typename`: String? = null
      var playerId: String? = null
      var localizedDescription: NgpPlayerByHandleQuery.LocalizedDescription? = null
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

      if (playerId == null) {
        missingField(reader, "playerId")
      }

      return NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError(
          `__typename` = `__typename`,
          playerId = playerId,
          localizedDescription = localizedDescription
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.OnNGPPlayerNotFoundError,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, adapters, value.`__typename`)

      writer.name("playerId")
      StringAdapter.toJson(writer, adapters, value.playerId)

      writer.name("localizedDescription")
      GetMetricFieldAdapter.obj().nullable().toJson(writer, adapters, value.localizedDescription)
    }
  }

  public object PutMetricFieldAdapter : Adapter<NgpPlayerByHandleQuery.LocalizedDescription1> {
    public val fieldNames: List<String> = listOf(
      "value"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.LocalizedDescription1 = read(reader, adapters)

    /**
     * value is read with NullableStringAdapter and never checked, so an empty object {} gives
     * LocalizedDescription1(value = null).
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.LocalizedDescription1 {
      var value: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> value = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return NgpPlayerByHandleQuery.LocalizedDescription1(
          value = value
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.LocalizedDescription1,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.LocalizedDescription1,
    ) {
      // The name is written even when value is null, which produces "value": null.
      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }
  }

  public object GetMetricFieldAdapter : Adapter<NgpPlayerByHandleQuery.LocalizedDescription> {
    public val fieldNames: List<String> = listOf(
      "value"
    )

    public val version: Int = 8

    override public fun fromJson(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.LocalizedDescription = read(reader, adapters)

    /**
     * Mirrors PutMetricFieldAdapter.read for LocalizedDescription: an empty object or a null value
     * gives value = null.
     */
    public fun read(reader: JsonReader, adapters: CustomScalarAdapters):
        NgpPlayerByHandleQuery.LocalizedDescription {
      var value: String? = null
      loop@ while (true) {
        when (reader.selectName(fieldNames)) {
          0 -> value = NullableStringAdapter.fromJson(reader, adapters)
          else -> break@loop
        }
      }

      return NgpPlayerByHandleQuery.LocalizedDescription(
          value = value
      )
    }

    override public fun toJson(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.LocalizedDescription,
    ) = write(writer, adapters, value)

    public fun write(
      writer: JsonWriter,
      adapters: CustomScalarAdapters,
      `value`: NgpPlayerByHandleQuery.LocalizedDescription,
    ) {
      // As in PutMetricFieldAdapter.write, "value" is always written, with JSON null when the
      // string is null.
      writer.name("value")
      NullableStringAdapter.toJson(writer, adapters, value.value)
    }
  }
}
