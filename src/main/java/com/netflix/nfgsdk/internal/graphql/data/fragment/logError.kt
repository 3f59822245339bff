/*
 * Converts a profile GraphQL fragment between JSON and the ProfileFields model, using one adapter
 * object for each nested type. ReinitForVppaAdapter handles the root object and passes each nested
 * field to a child adapter. The child is wrapped with obj(), which adds the object braces, and
 * nullable(), which maps a JSON null to a Kotlin null. Children delegate further down, as far as
 * HandleConfiguration. Every read runs a selectName loop over the adapter's RESPONSE_NAMES and
 * builds the model after the loop ends. The two polymorphic adapters read __typename first, then
 * rewind and re-read the same object for each matching type condition, so their callers wrap them
 * with obj(true), which buffers the object.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.BooleanAdapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.evaluate
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.apollographql.apollo.api.possibleTypes

/**
 * Contains only adapter singletons with no mutable state. In every adapter here, toJson and write
 * emit the same fields in the same order.
 */
object logError {
  /**
   * Adapter for Handle, a single nullable fullHandle. ToStringAdapter reaches it for
   * PublicIdentity.handle.
   */
  object CompositeMetricsAdapter: Adapter<ProfileFields.Handle> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.Handle = CompositeMetricsAdapter.read(reader, customScalarAdapters)

    /**
     * Writes only the name/value pair and no braces; the obj() wrapper used by ToStringAdapter
     * supplies them. A null fullHandle is still written, as "fullHandle":null, rather than left
     * out.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.Handle,
    ) {
      writer.name("fullHandle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullHandle)
    }

    /**
     * Emits the same output as toJson and can be called on the object directly.
     */
    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.Handle
    ): Unit {
      writer.name("fullHandle")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.fullHandle)
    }

    /**
     * Any selectName result other than 0 falls through the when, which has no else branch, and
     * reaches break. If fullHandle appears twice, the later value overwrites the earlier one.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.Handle {
      var _name_result: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // Because the nullable adapter is used, {"fullHandle":null} and {} both give
            // Handle(null).
            _name_result = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.Handle(
        _name_result,
      )

    }

    /**
     * An object containing none of these names still reads successfully and yields a
     * Handle holding null.
     */
    val RESPONSE_NAMES: List<String> = listOf(
      "fullHandle",
    )
  }

  /**
   * Polymorphic adapter for HandleConfiguration. GetMetricsAdapter reaches it through obj(true),
   * which supplies the buffered reader that the rewinds below depend on.
   */
  object PutMetricAdapter: Adapter<ProfileFields.HandleConfiguration> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.HandleConfiguration = PutMetricAdapter.read(reader, customScalarAdapters)

    /**
     * Writes __typename, then writes the fields of each non-null branch into the same object
     * without nesting. For example, an UPIHandleConfiguration value wrapped by obj comes out as
     * {"__typename":"UPIHandleConfiguration","handleMinLength":...,"isHandleRequired":...}.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.HandleConfiguration,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onUPIHandleConfiguration?.let { SetIsValidAdapter.write(writer,customScalarAdapters,  it) }
      value.onFeatureConfigurationUnavailable?.let { IsValidAdapter.write(writer,customScalarAdapters,  it) }
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.HandleConfiguration
    ): Unit {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onUPIHandleConfiguration?.let { SetIsValidAdapter.write(writer,customScalarAdapters,  it) }
      value.onFeatureConfigurationUnavailable?.let { IsValidAdapter.write(writer,customScalarAdapters,  it) }
    }

    /**
     * This first pass looks only for __typename. Every other name is left to the branch adapters,
     * which read the object again after a rewind.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.HandleConfiguration {
      var _name_result: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // StringAdapter is the non-nullable variant, so __typename is expected as a real
            // string.
            _name_result = StringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      val __typename: String = _name_result
          ?: throw IllegalStateException("__typename was not found")

      // Each matching type condition re-reads the same object from the start.
      var handleConfiguration: ProfileFields.OnUPIHandleConfiguration? = null
      // Each type condition is tested against __typename and also consults falseVariables and
      // deferredFragmentIdentifiers. A typename that matches neither condition still yields a
      // valid HandleConfiguration with both branches null.
      if (possibleTypes(
            "UPIHandleConfiguration"
          ).evaluate(
            customScalarAdapters.falseVariables,
            __typename,
            customScalarAdapters.deferredFragmentIdentifiers,
            null,
          )) {
        // The __typename loop has already run to the end of the object, so rewind moves back to
        // its first field before SetIsValidAdapter scans it.
        reader.rewind()
        handleConfiguration = SetIsValidAdapter.read(reader, customScalarAdapters)
      }

      // This check runs separately, not as an else-if. Each condition names one distinct type, so
      // a typename of FeatureConfigurationUnavailable fills only this branch, and
      // UPIHandleConfiguration fills only the one above.
      var featureConfigurationUnavailable: ProfileFields.OnFeatureConfigurationUnavailable? = null
      if (possibleTypes(
            "FeatureConfigurationUnavailable"
          ).evaluate(
            customScalarAdapters.falseVariables,
            __typename,
            customScalarAdapters.deferredFragmentIdentifiers,
            null,
          )) {
        reader.rewind()
        featureConfigurationUnavailable = IsValidAdapter.read(reader, customScalarAdapters)
      }

      // __typename is kept even when neither branch matched, and toJson then writes only
      // __typename.
      return ProfileFields.HandleConfiguration(
        __typename,
        handleConfiguration,
        featureConfigurationUnavailable,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )
  }

  /**
   * Adapter for the FeatureUnavailable branch, which has a nullable reason.
   * CollectorBuilderAdapter reads it after a rewind and writes it through write.
   */
  object EqualsAdapter: Adapter<ProfileFields.OnFeatureUnavailable> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnFeatureUnavailable = EqualsAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.OnFeatureUnavailable,
    ) {
      // Writes only "reason", so this field lands in the parent object next to __typename. For
      // example, a FeatureUnavailable value with reason "x" serializes through
      // CollectorBuilderAdapter as {"__typename":"FeatureUnavailable","reason":"x"}.
      writer.name("reason")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.OnFeatureUnavailable
    ): Unit {
      writer.name("reason")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)
    }

    /**
     * Reads the whole rewound object again. __typename is not in RESPONSE_NAMES, so only "reason"
     * is kept.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnFeatureUnavailable {
      var _name_result: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.OnFeatureUnavailable(
        _name_result,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "reason",
    )
  }

  /**
   * Same shape as EqualsAdapter, but for the FeatureConfigurationUnavailable branch reached from
   * PutMetricAdapter.
   */
  object IsValidAdapter: Adapter<ProfileFields.OnFeatureConfigurationUnavailable> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnFeatureConfigurationUnavailable = IsValidAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.OnFeatureConfigurationUnavailable,
    ) {
      writer.name("reason")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.OnFeatureConfigurationUnavailable
    ): Unit {
      writer.name("reason")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.reason)
    }

    /**
     * Runs after PutMetricAdapter's rewind, so it sees the same fields, __typename included, and
     * keeps only reason.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnFeatureConfigurationUnavailable {
      var _name_result: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.OnFeatureConfigurationUnavailable(
        _name_result,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "reason",
    )
  }

  /**
   * Adapter for NgpPlayer. Both of its language strings are required.
   */
  object SetAdapter: Adapter<ProfileFields.NgpPlayer> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.NgpPlayer = SetAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.NgpPlayer,
    ) {
      // Fields are written in RESPONSE_NAMES order. StringAdapter is the non-nullable variant for
      // both.
      writer.name("preferredLanguageForGame")
      StringAdapter.toJson(writer, customScalarAdapters, value.preferredLanguageForGame)
      writer.name("defaultLanguageForGame")
      StringAdapter.toJson(writer, customScalarAdapters, value.defaultLanguageForGame)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.NgpPlayer
    ): Unit {
      writer.name("preferredLanguageForGame")
      StringAdapter.toJson(writer, customScalarAdapters, value.preferredLanguageForGame)
      writer.name("defaultLanguageForGame")
      StringAdapter.toJson(writer, customScalarAdapters, value.defaultLanguageForGame)
    }

    /**
     * The order of the two names in the JSON does not matter, because the index from selectName
     * picks which holder is filled.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.NgpPlayer {
      var _name_result: String? = null
      var _name_result_2: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = StringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          1 -> {
            _name_result_2 = StringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      // preferredLanguageForGame is checked first. So {"preferredLanguageForGame":"en"} alone
      // passes this check and then fails at defaultLanguageForGame, where missingField throws. An
      // empty object reports preferredLanguageForGame.
      val preferredLanguageForGame: String = _name_result
          ?: missingField(reader, "preferredLanguageForGame")

      val defaultLanguageForGame: String = _name_result_2
          ?: missingField(reader, "defaultLanguageForGame")

      return ProfileFields.NgpPlayer(
        preferredLanguageForGame,
        defaultLanguageForGame,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "preferredLanguageForGame",
      "defaultLanguageForGame",
    )
  }

  /**
   * Adapter for Image, a single nullable url, nested under Icon by GetMetricAdapter.
   */
  object DiffAdapter: Adapter<ProfileFields.Image> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.Image = DiffAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.Image,
    ) {
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.Image
    ): Unit {
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }

    /**
     * {"url":null} and an object without url both give Image(null).
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.Image {
      var _name_result: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.Image(
        _name_result,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "url",
    )
  }

  /**
   * Adapter for Icon, whose only field is a nullable Image read and written through DiffAdapter.
   */
  object GetMetricAdapter: Adapter<ProfileFields.Icon> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.Icon = GetMetricAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.Icon,
    ) {
      // obj() adds the braces around DiffAdapter's bare fields, and nullable() writes a JSON null
      // when image is null. Icon(Image("u")) writes "image":{"url":"u"}; Icon(null) writes
      // "image":null.
      writer.name("image")
      DiffAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.image)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.Icon
    ): Unit {
      writer.name("image")
      DiffAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.image)
    }

    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.Icon {
      var _name_result: ProfileFields.Image? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // nullable() returns null for a JSON null without calling DiffAdapter. Otherwise obj()
            // consumes the object's braces around DiffAdapter.read.
            _name_result = DiffAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.Icon(
        _name_result,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "image",
    )
  }

  /**
   * Adapter for PublicIdentity, whose only field is a nullable Handle handled by
   * CompositeMetricsAdapter.
   */
  object ToStringAdapter: Adapter<ProfileFields.PublicIdentity> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.PublicIdentity = ToStringAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.PublicIdentity,
    ) {
      writer.name("handle")
      // Produces "handle":{"fullHandle":...}, or "handle":null when value.handle is null.
      CompositeMetricsAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.handle)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.PublicIdentity
    ): Unit {
      writer.name("handle")
      CompositeMetricsAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.handle)
    }

    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.PublicIdentity {
      var _name_result: ProfileFields.Handle? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // A present handle object with no fullHandle still yields a non-null Handle holding
            // null, which differs from "handle":null.
            _name_result = CompositeMetricsAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.PublicIdentity(
        _name_result,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "handle",
    )
  }

  /**
   * Root adapter for ProfileFields. It has eleven fields: two required ids, five nullable scalars
   * and four nullable nested objects, each nested object handled by its own child adapter.
   */
  object ReinitForVppaAdapter: Adapter<ProfileFields> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields = ReinitForVppaAdapter.read(reader, customScalarAdapters)

    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields {
      // Every holder starts as null and changes only when its name is selected. Whether guid and
      // userId are required is checked only after the loop.
      var _name_result: String? = null
      var _name_result_2: String? = null
      var _name_result_3: String? = null
      var _name_result_4: Boolean? = null
      var _name_result_5: Boolean? = null
      var _name_result_6: Boolean? = null
      var _name_result_7: String? = null
      var _name_result_8: ProfileFields.Icon? = null
      var _name_result_9: ProfileFields.PublicIdentity? = null
      var _name_result_10: ProfileFields.PublicIdentityConfiguration? = null
      var _name_result_11: ProfileFields.NgpPlayer? = null
      while (true) {
        // Each branch index equals the name's position in RESPONSE_NAMES. Reordering or inserting
        // names in that list requires renumbering these branches and their holders to match.
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = StringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          1 -> {
            _name_result_2 = StringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          2 -> {
            _name_result_3 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          3 -> {
            _name_result_4 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          4 -> {
            _name_result_5 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          5 -> {
            _name_result_6 = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          6 -> {
            _name_result_7 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          7 -> {
            _name_result_8 = GetMetricAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }
          8 -> {
            _name_result_9 = ToStringAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }
          9 -> {
            // obj(true) buffers this object, because CollectorBuilderAdapter.read rewinds the
            // reader to read it a second time.
            _name_result_10 = CollectorBuilderAdapter.obj(true).nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }
          10 -> {
            _name_result_11 = SetAdapter.obj().nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      // guid and userId are the only required fields here. If either never appeared, missingField
      // throws and no ProfileFields is built. Every other field falls back to null.
      val guid: String = _name_result
          ?: missingField(reader, "guid")

      // guid is checked before userId, so an object that lacks both reports guid.
      val userId: String = _name_result_2
          ?: missingField(reader, "userId")

      val name: String? = _name_result_3

      val isAccountOwner: Boolean? = _name_result_4

      val isKids: Boolean? = _name_result_5

      val isPinLocked: Boolean? = _name_result_6

      val primaryLanguage: String? = _name_result_7

      val icon: ProfileFields.Icon? = _name_result_8

      val publicIdentity: ProfileFields.PublicIdentity? = _name_result_9

      val publicIdentityConfiguration: ProfileFields.PublicIdentityConfiguration? =
          _name_result_10

      val ngpPlayer: ProfileFields.NgpPlayer? = _name_result_11

      // Example: {"guid":"g1","userId":"u1","isKids":true,"icon":null} gives guid "g1", userId
      // "u1", isKids true, and null for the other eight fields, icon included.
      return ProfileFields(
        guid,
        userId,
        name,
        isAccountOwner,
        isKids,
        isPinLocked,
        primaryLanguage,
        icon,
        publicIdentity,
        publicIdentityConfiguration,
        ngpPlayer,
      )

    }

    /**
     * Writes all eleven names every time, in RESPONSE_NAMES order. Absent values go out as JSON
     * null rather than being left out. No enclosing braces are written here.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields,
    ) {
      writer.name("guid")
      StringAdapter.toJson(writer, customScalarAdapters, value.guid)
      writer.name("userId")
      StringAdapter.toJson(writer, customScalarAdapters, value.userId)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("isAccountOwner")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAccountOwner)
      writer.name("isKids")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isKids)
      writer.name("isPinLocked")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPinLocked)
      writer.name("primaryLanguage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.primaryLanguage)
      writer.name("icon")
      GetMetricAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.icon)
      writer.name("publicIdentity")
      ToStringAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.publicIdentity)
      writer.name("publicIdentityConfiguration")
      // The write path also uses obj(true), matching the read above.
      CollectorBuilderAdapter.obj(true).nullable()
          .toJson(writer, customScalarAdapters, value.publicIdentityConfiguration)
      writer.name("ngpPlayer")
      SetAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.ngpPlayer)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields
    ): Unit {
      writer.name("guid")
      StringAdapter.toJson(writer, customScalarAdapters, value.guid)
      writer.name("userId")
      StringAdapter.toJson(writer, customScalarAdapters, value.userId)
      writer.name("name")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
      writer.name("isAccountOwner")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isAccountOwner)
      writer.name("isKids")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isKids)
      writer.name("isPinLocked")
      NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isPinLocked)
      writer.name("primaryLanguage")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.primaryLanguage)
      writer.name("icon")
      GetMetricAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.icon)
      writer.name("publicIdentity")
      ToStringAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.publicIdentity)
      writer.name("publicIdentityConfiguration")
      CollectorBuilderAdapter.obj(true).nullable()
          .toJson(writer, customScalarAdapters, value.publicIdentityConfiguration)
      writer.name("ngpPlayer")
      SetAdapter.obj().nullable()
          .toJson(writer, customScalarAdapters, value.ngpPlayer)
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "guid",
      "userId",
      "name",
      "isAccountOwner",
      "isKids",
      "isPinLocked",
      "primaryLanguage",
      "icon",
      "publicIdentity",
      "publicIdentityConfiguration",
      "ngpPlayer",
    )
  }

  /**
   * Polymorphic publicIdentityConfiguration object. UPIConfiguration fills onUPIConfiguration,
   * FeatureUnavailable fills onFeatureUnavailable, and any other typename keeps only __typename.
   */
  object CollectorBuilderAdapter: Adapter<ProfileFields.PublicIdentityConfiguration> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.PublicIdentityConfiguration = CollectorBuilderAdapter.read(reader, customScalarAdapters)

    /**
     * This first pass looks only for __typename. After it, the reader is at the end of the object,
     * which is why each matching branch rewinds.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.PublicIdentityConfiguration {
      var _name_result: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = StringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      val __typename: String = _name_result
          ?: throw IllegalStateException("__typename was not found")

      // Each matching type condition re-reads the same object from the start.
      var upiConfiguration: ProfileFields.OnUPIConfiguration? = null
      if (possibleTypes(
            "UPIConfiguration"
          ).evaluate(
            customScalarAdapters.falseVariables,
            __typename,
            customScalarAdapters.deferredFragmentIdentifiers,
            null,
          )) {
        // rewind needs the buffered reader that ReinitForVppaAdapter creates through obj(true).
        // GetMetricsAdapter then scans the full object, __typename included.
        reader.rewind()
        upiConfiguration = GetMetricsAdapter.read(reader, customScalarAdapters)
      }

      // This check runs separately, not as an else-if. The two conditions name different types, so
      // one typename fills at most one of the two branches.
      var featureUnavailable: ProfileFields.OnFeatureUnavailable? = null
      if (possibleTypes(
            "FeatureUnavailable"
          ).evaluate(
            customScalarAdapters.falseVariables,
            __typename,
            customScalarAdapters.deferredFragmentIdentifiers,
            null,
          )) {
        reader.rewind()
        featureUnavailable = EqualsAdapter.read(reader, customScalarAdapters)
      }

      return ProfileFields.PublicIdentityConfiguration(
        __typename,
        upiConfiguration,
        featureUnavailable,
      )

    }

    /**
     * Branch fields are written into this same object. For example, an UPIConfiguration value
     * comes out as {"__typename":"UPIConfiguration","handleConfiguration":{...}} once wrapped by
     * obj.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.PublicIdentityConfiguration,
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onUPIConfiguration?.let { GetMetricsAdapter.write(writer,customScalarAdapters,  it) }
      value.onFeatureUnavailable?.let { EqualsAdapter.write(writer,customScalarAdapters,  it) }
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.PublicIdentityConfiguration
    ): Unit {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      value.onUPIConfiguration?.let { GetMetricsAdapter.write(writer,customScalarAdapters,  it) }
      value.onFeatureUnavailable?.let { EqualsAdapter.write(writer,customScalarAdapters,  it) }
    }

    val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
    )
  }

  /**
   * Adapter for the UPIHandleConfiguration branch. It has three nullable constraints and a
   * required isHandleRequired.
   */
  object SetIsValidAdapter: Adapter<ProfileFields.OnUPIHandleConfiguration> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnUPIHandleConfiguration = SetIsValidAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.OnUPIHandleConfiguration,
    ) {
      writer.name("handleMinLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.handleMinLength)
      writer.name("handleMaxLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.handleMaxLength)
      writer.name("handlePattern")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.handlePattern)
      writer.name("isHandleRequired")
      // BooleanAdapter is the non-nullable variant, matching the non-null isHandleRequired.
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isHandleRequired)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.OnUPIHandleConfiguration
    ): Unit {
      writer.name("handleMinLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.handleMinLength)
      writer.name("handleMaxLength")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.handleMaxLength)
      writer.name("handlePattern")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.handlePattern)
      writer.name("isHandleRequired")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.isHandleRequired)
    }

    /**
     * Runs after PutMetricAdapter's rewind. __typename is in the object but not in RESPONSE_NAMES,
     * so it is not stored.
     */
    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnUPIHandleConfiguration {
      var _name_result: Int? = null
      var _name_result_2: Int? = null
      var _name_result_3: String? = null
      var _name_result_4: Boolean? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            _name_result = NullableIntAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          1 -> {
            _name_result_2 = NullableIntAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          2 -> {
            _name_result_3 = NullableStringAdapter.fromJson(reader, customScalarAdapters)
            continue
          }
          3 -> {
            _name_result_4 = BooleanAdapter.fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      val handleMinLength: Int? = _name_result

      val handleMaxLength: Int? = _name_result_2

      val handlePattern: String? = _name_result_3

      // Example: {"handleMinLength":3,"isHandleRequired":true} gives (3, null, null, true).
      // Without isHandleRequired, missingField throws, and nothing shown catches it, so the whole
      // ProfileFields read fails.
      val isHandleRequired: Boolean = _name_result_4
          ?: missingField(reader, "isHandleRequired")

      return ProfileFields.OnUPIHandleConfiguration(
        handleMinLength,
        handleMaxLength,
        handlePattern,
        isHandleRequired,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "handleMinLength",
      "handleMaxLength",
      "handlePattern",
      "isHandleRequired",
    )
  }

  /**
   * Adapter for the UPIConfiguration branch. Its only field is a nullable, polymorphic
   * HandleConfiguration.
   */
  object GetMetricsAdapter: Adapter<ProfileFields.OnUPIConfiguration> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnUPIConfiguration = GetMetricsAdapter.read(reader, customScalarAdapters)

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: ProfileFields.OnUPIConfiguration,
    ) {
      writer.name("handleConfiguration")
      // obj(true) is needed here too, because PutMetricAdapter rewinds to read its type branches.
      PutMetricAdapter.obj(true).nullable()
          .toJson(writer, customScalarAdapters, value.handleConfiguration)
    }

    public fun write(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: ProfileFields.OnUPIConfiguration
    ): Unit {
      writer.name("handleConfiguration")
      PutMetricAdapter.obj(true).nullable()
          .toJson(writer, customScalarAdapters, value.handleConfiguration)
    }

    public fun read(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        ProfileFields.OnUPIConfiguration {
      var _name_result: ProfileFields.HandleConfiguration? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> {
            // A JSON null yields a null handleConfiguration without calling PutMetricAdapter.
            // Otherwise the buffered object is handed to PutMetricAdapter.read.
            _name_result = PutMetricAdapter.obj(true).nullable()
                .fromJson(reader, customScalarAdapters)
            continue
          }

        }
        break
      }

      return ProfileFields.OnUPIConfiguration(
        _name_result,
      )

    }

    val RESPONSE_NAMES: List<String> = listOf(
      "handleConfiguration",
    )
  }
}
