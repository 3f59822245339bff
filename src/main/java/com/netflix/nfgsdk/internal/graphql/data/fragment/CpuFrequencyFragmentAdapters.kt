/*
 * Converts the CpuFrequencyMetrics fragment and its nested types between Apollo JSON readers and
 * writers and Kotlin objects. CpuFrequencyMetricsAdapter reads the top-level fields and hands each
 * nested object or list to a sibling adapter in this object. Those siblings read only scalar
 * fields, except TypenameAdapter, which also delegates to two adapters defined in other packages.
 * Every fromJson loops on selectName over its NAMES list and builds its result once no known field
 * remains. Every toJson writes the same names in NAMES order without opening or closing an object
 * itself. The adapters keep no state between calls, so each singleton can be shared.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableIntAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonReader
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.missingField
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.type.dumpExlusiveSessions

/**
 * Groups the top-level adapter with the nested-type adapters it calls, so the field-to-adapter
 * wiring can be read in one place.
 */
public object CpuFrequencyFragmentAdapters {
    public object CpuFrequencyMetricsAdapter : Adapter<CpuFrequencyMetrics> {
        /**
         * The index of each name is the branch number in fromJson's when, so reordering or
         * inserting names here means renumbering those branches to match.
         */
        public val NAMES: List<String> = listOf(
            "contextualSynopsis",
            "orientation",
            "deviceCompatibility",
            "supportedLanguages",
            "version",
            "releaseYear",
            "taglineMessage",
            "developer",
            "features",
            "horizontalArtworks",
            "verticalArtworks",
            "similarGames"
        )

        /**
         * Fields may arrive in any order, and any field that never appears stays null, because
         * every result field is nullable. Example: {"version":"1.2","releaseYear":2021,"extra":1}
         * yields index 4, then 5; selectName skips "extra" and then returns -1, giving version
         * "1.2", releaseYear 2021 and null for the other ten fields. If a name repeats, the later
         * value overwrites the earlier one.
         */
        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics {
            var contextualSynopsis: CpuFrequencyMetrics.ContextualSynopsis? = null
            var orientation: dumpExlusiveSessions? = null
            var deviceCompatibility: String? = null
            var supportedLanguages: List<String>? = null
            var version: String? = null
            var releaseYear: Int? = null
            var taglineMessage: CpuFrequencyMetrics.TaglineMessage? = null
            var developer: CpuFrequencyMetrics.Developer? = null
            var features: CpuFrequencyMetrics.Features? = null
            var horizontalArtworks: List<CpuFrequencyMetrics.HorizontalArtwork>? = null
            var verticalArtworks: List<CpuFrequencyMetrics.VerticalArtwork>? = null
            var similarGames: List<CpuFrequencyMetrics.SimilarGame>? = null
            while (true) {
              // Any index not matched by a branch, which in practice is the -1 returned at the end
              // of the object, falls to else and builds the result; that return is the only exit
              // from the loop.
              when (reader.selectName(NAMES)) {
                // obj() opens and closes the nested JSON object around CompositeMetricsAdapter,
                // and nullable() turns a JSON null into a null field without calling the inner
                // adapter.
                0 -> contextualSynopsis =
                    CompositeMetricsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                // The enum value is decoded by the enumOf adapter for dumpExlusiveSessions;
                // nullable() lets a JSON null through as null.
                1 -> orientation =
                    com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf<dumpExlusiveSessions>().nullable().fromJson(reader,
                        customScalarAdapters)
                2 -> deviceCompatibility = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // Only the list itself may be null; each element goes through StringAdapter, so an
                // element must be a non-null string.
                3 -> supportedLanguages =
                    StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                4 -> version = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> releaseYear = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                6 -> taglineMessage =
                    TaglineAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                7 -> developer =
                    NameAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                8 -> features =
                    ModesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                // The list may be null, but each element is a required object read by
                // KeyUrlAdapter; verticalArtworks on the next branch follows the same pattern with
                // IsValidKeyUrlAdapter.
                9 -> horizontalArtworks = KeyUrlAdapter.obj().list().nullable().fromJson(reader,
                        customScalarAdapters)
                10 -> verticalArtworks = IsValidKeyUrlAdapter.obj().list().nullable().fromJson(reader,
                        customScalarAdapters)
                // obj(true) buffers each element so that TypenameAdapter can rewind the reader and
                // read the same object again with other adapters.
                11 -> similarGames =
                    TypenameAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics(
                    contextualSynopsis,
                    orientation,
                    deviceCompatibility,
                    supportedLanguages,
                    version,
                    releaseYear,
                    taglineMessage,
                    developer,
                    features,
                    horizontalArtworks,
                    verticalArtworks,
                    similarGames
                )
              }
            }
        }

        /**
         * Writes every field, including null ones, in NAMES order. The surrounding object must
         * already be open, for example through obj(), because this method never calls beginObject
         * or endObject.
         */
        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics
        ) {
            // Each writer.name must be followed by exactly one value write, or the writer's
            // name/value pairing breaks; the nullable adapters below write a JSON null when the
            // field is null.
            writer.name("contextualSynopsis")
            CompositeMetricsAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.contextualSynopsis)
            writer.name("orientation")
            com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf<dumpExlusiveSessions>().nullable().toJson(writer, customScalarAdapters,
                    value.orientation)
            writer.name("deviceCompatibility")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.deviceCompatibility)
            writer.name("supportedLanguages")
            StringAdapter.list().nullable().toJson(writer, customScalarAdapters,
                    value.supportedLanguages)
            writer.name("version")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.version)
            writer.name("releaseYear")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.releaseYear)
            writer.name("taglineMessage")
            TaglineAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.taglineMessage)
            writer.name("developer")
            NameAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.developer)
            writer.name("features")
            ModesAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.features)
            writer.name("horizontalArtworks")
            KeyUrlAdapter.obj().list().nullable().toJson(writer, customScalarAdapters,
                    value.horizontalArtworks)
            writer.name("verticalArtworks")
            IsValidKeyUrlAdapter.obj().list().nullable().toJson(writer, customScalarAdapters,
                    value.verticalArtworks)
            writer.name("similarGames")
            // The same obj(true) wrapping as in fromJson is used, so written elements match what
            // the reader side expects.
            TypenameAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters,
                    value.similarGames)
        }
    }

    /**
     * Reads and writes the two-string object held in CpuFrequencyMetrics.contextualSynopsis; both
     * fields are optional and default to null.
     */
    public object CompositeMetricsAdapter : Adapter<CpuFrequencyMetrics.ContextualSynopsis> {
        public val NAMES: List<String> = listOf("text", "evidenceKey")

        /**
         * Either name may be missing or appear in either order; an object with neither name yields
         * a ContextualSynopsis whose two fields are both null.
         */
        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.ContextualSynopsis {
            var text: String? = null
            var evidenceKey: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> evidenceKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.ContextualSynopsis(text, evidenceKey)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.ContextualSynopsis
        ) {
            writer.name("text")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)
            writer.name("evidenceKey")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.evidenceKey)
        }
    }

    /**
     * Maps the single optional name field of the developer object; an empty JSON object yields a
     * Developer with a null name.
     */
    public object NameAdapter : Adapter<CpuFrequencyMetrics.Developer> {
        public val NAMES: List<String> = listOf("name")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.Developer {
            var name: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.Developer(name)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.Developer
        ) {
            writer.name("name")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        }
    }

    /**
     * Reads the features object, whose fields are all optional: one string list, two ints and two
     * strings.
     */
    public object ModesAdapter : Adapter<CpuFrequencyMetrics.Features> {
        public val NAMES: List<String> = listOf("modes", "maximumPlayers", "minimumPlayers", "requiresConnectivity",
                "hasControllerSupport")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.Features {
            var modes: List<String>? = null
            var maximumPlayers: Int? = null
            var minimumPlayers: Int? = null
            var requiresConnectivity: String? = null
            var hasControllerSupport: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                // The list may be null, but elements go through StringAdapter and must be non-null
                // strings; for example, ["a",null] fails on the null element.
                0 -> modes =
                    StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                1 -> maximumPlayers = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> minimumPlayers = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> requiresConnectivity = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> hasControllerSupport = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.Features(
                    modes,
                    maximumPlayers,
                    minimumPlayers,
                    requiresConnectivity,
                    hasControllerSupport
                )
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.Features
        ) {
            writer.name("modes")
            StringAdapter.list().nullable().toJson(writer, customScalarAdapters,
                    value.modes)
            writer.name("maximumPlayers")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.maximumPlayers)
            writer.name("minimumPlayers")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.minimumPlayers)
            writer.name("requiresConnectivity")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.requiresConnectivity)
            writer.name("hasControllerSupport")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.hasControllerSupport)
        }
    }

    /**
     * Reads horizontal artwork entries, each holding a key and a url. Both are optional, so an
     * element {"url":"x"} yields key null and url "x".
     */
    public object KeyUrlAdapter : Adapter<CpuFrequencyMetrics.HorizontalArtwork> {
        public val NAMES: List<String> = listOf("key", "url")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.HorizontalArtwork {
            var key: String? = null
            var url: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> key = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.HorizontalArtwork(key, url)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.HorizontalArtwork
        ) {
            writer.name("key")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.key)
            writer.name("url")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        }
    }

    /**
     * Has the same field layout as KeyUrlAdapter but builds a VerticalArtwork, so the two artwork
     * lists can change independently.
     */
    public object IsValidKeyUrlAdapter : Adapter<CpuFrequencyMetrics.VerticalArtwork> {
        public val NAMES: List<String> = listOf("key", "url")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.VerticalArtwork {
            var key: String? = null
            var url: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> key = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.VerticalArtwork(key, url)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.VerticalArtwork
        ) {
            writer.name("key")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.key)
            writer.name("url")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
        }
    }

    /**
     * Reads a similarGames element, where __typename is the only required field, and the same
     * buffered object is also read as two other types.
     */
    public object TypenameAdapter : Adapter<CpuFrequencyMetrics.SimilarGame> {
        public val NAMES: List<String> = listOf("__typename")

        /**
         * Needs the buffered reader supplied by obj(true), because rewind() replays the current
         * object from its start; without buffering the two later reads would have nothing left to
         * consume.
         */
        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.SimilarGame {
            var __typename: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                // StringAdapter, not NullableStringAdapter, is used here because __typename must
                // be a non-null string.
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                  // Common code to call when all the non null data is received
                  reader.rewind()
                  // The replayed object is read again by an adapter in the readCoreStats package,
                  // which picks out its own fields from the same JSON.
                  val coreStats = com.netflix.nfgsdk.internal.graphql.data.fragment.readCoreStats.CpuFrequencyMetricsCollectorAdapter.fromJson(reader,
                          customScalarAdapters)
                  // A second rewind is needed because the read above consumed the object to its
                  // end; the result of this read fills the third constructor argument.
                  reader.rewind()
                  val systemMetrics =
                      com.netflix.nfgsdk.internal.graphql.data.adapter.PinotGameDetailPageQuery_ResponseAdapter.artwork.fromJson(reader,
                          customScalarAdapters)
                  // This check runs only after both delegate reads have finished, so an object
                  // without __typename still passes through them before missingField ends the read
                  // with an error.
                  if (__typename == null) {
                    missingField(reader, "__typename")
                  }
                  // After the null check above, __typename is known to be non-null, so the
                  // constructor receives a String.
                  return CpuFrequencyMetrics.SimilarGame(__typename, coreStats, systemMetrics)
                }
              }
            }
        }

        /**
         * Writes __typename first and then lets the two delegate adapters add their own fields to
         * the same open object, so no extra writer.name calls are made for them.
         */
        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.SimilarGame
        ) {
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
            // The gameSummary value goes to the same adapter that filled the second constructor
            // argument in fromJson, which keeps reading and writing symmetric.
            com.netflix.nfgsdk.internal.graphql.data.fragment.readCoreStats.CpuFrequencyMetricsCollectorAdapter.toJson(writer,
                    customScalarAdapters, value.gameSummary)
            // The gameArtwork value is written by the same artwork adapter that read it, and its
            // fields are added to the same open object.
            com.netflix.nfgsdk.internal.graphql.data.adapter.PinotGameDetailPageQuery_ResponseAdapter.artwork.toJson(writer,
                    customScalarAdapters, value.gameArtwork)
        }
    }

    /**
     * Maps the taglineMessage object, which has one optional tagline string.
     */
    public object TaglineAdapter : Adapter<CpuFrequencyMetrics.TaglineMessage> {
        public val NAMES: List<String> = listOf("tagline")

        /**
         * Unknown names are skipped by selectName, so only tagline is captured; a missing or null
         * tagline yields a TaglineMessage whose tagline is null.
         */
        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.TaglineMessage {
            var tagline: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> tagline = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.TaglineMessage(tagline)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.TaglineMessage
        ) {
            writer.name("tagline")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.tagline)
        }
    }
}
