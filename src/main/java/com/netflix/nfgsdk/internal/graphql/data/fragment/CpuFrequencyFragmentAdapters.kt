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

public object CpuFrequencyFragmentAdapters {
    /**
     * Each position in NAMES is the branch number that selectName returns in fromJson, so
     * reordering or inserting a key shifts every branch below it. Add new keys at the end, with a
     * matching branch.
     */
    public object CpuFrequencyMetricsAdapter : Adapter<CpuFrequencyMetrics> {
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

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics {
            var contextualSynopsis: CpuFrequencyMetrics.CompositeMetrics? = null
            var orientation: dumpExlusiveSessions? = null
            var deviceCompatibility: String? = null
            var supportedLanguages: List<String>? = null
            var version: String? = null
            var releaseYear: Int? = null
            var taglineMessage: CpuFrequencyMetrics.isValid? = null
            var developer: CpuFrequencyMetrics.diff? = null
            var features: CpuFrequencyMetrics.getMetric? = null
            var horizontalArtworks: List<CpuFrequencyMetrics.set>? = null
            var verticalArtworks: List<CpuFrequencyMetrics.setIsValid>? = null
            var similarGames: List<CpuFrequencyMetrics.putMetric?>? = null
            // Loops once per key in the object. A key not in NAMES is skipped, and the end of the
            // object reaches the else branch. If a key repeats, the last value wins. Absent keys
            // stay null; nothing here tells an absent key from an explicit null.
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> contextualSynopsis =
                    CompositeMetricsAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                1 -> orientation =
                    com.netflix.nfgsdk.internal.graphql.data.type.d.rewind.nullable().fromJson(reader,
                        customScalarAdapters)
                2 -> deviceCompatibility = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The list itself may be null, but its items are non-null strings, so a null item
                // fails to read.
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
                // Items go through a non-nullable object adapter, so a null entry inside the array
                // is rejected. Only the whole array may be null.
                9 -> horizontalArtworks = KeyUrlAdapter.obj().list().nullable().fromJson(reader,
                        customScalarAdapters)
                10 -> verticalArtworks = IsValidKeyUrlAdapter.obj().list().nullable().fromJson(reader,
                        customScalarAdapters)
                // obj(true) buffers each item so that TypenameAdapter can rewind and read the same
                // object again for its fragments. Both the list and its items may be null, so
                // ["x", null] style arrays keep their null slots.
                11 -> similarGames =
                    TypenameAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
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
         * Writes every key in NAMES order, nulls included. The enclosing braces come from the
         * obj() wrapper around this adapter, not from here.
         */
        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics
        ) {
            // The accessor names do not match the JSON keys. Each key takes its value from the
            // accessor called on the line after it, so keep those pairs together when editing.
            writer.name("contextualSynopsis")
            CompositeMetricsAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.putMetric())
            writer.name("orientation")
            com.netflix.nfgsdk.internal.graphql.data.type.d.rewind.nullable().toJson(writer, customScalarAdapters,
                    value.CompositeMetrics())
            writer.name("deviceCompatibility")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.set())
            writer.name("supportedLanguages")
            StringAdapter.list().nullable().toJson(writer, customScalarAdapters,
                    value.getMetric())
            writer.name("version")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.diff())
            writer.name("releaseYear")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.getMetrics())
            writer.name("taglineMessage")
            TaglineAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.equals())
            writer.name("developer")
            NameAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.isValid())
            writer.name("features")
            ModesAdapter.obj().nullable().toJson(writer, customScalarAdapters,
                    value.setIsValid())
            writer.name("horizontalArtworks")
            KeyUrlAdapter.obj().list().nullable().toJson(writer, customScalarAdapters,
                    value.getSnapshot())
            writer.name("verticalArtworks")
            IsValidKeyUrlAdapter.obj().list().nullable().toJson(writer, customScalarAdapters,
                    value.CompositeMetricsCollector())
            writer.name("similarGames")
            TypenameAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
                    value.CompositeMetricsCollectorBuilder())
        }
    }

    /**
     * All fields are optional, and missing keys become null.
     */
    public object CompositeMetricsAdapter : Adapter<CpuFrequencyMetrics.CompositeMetrics> {
        public val NAMES: List<String> = listOf("text", "evidenceKey")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.CompositeMetrics {
            var text: String? = null
            var evidenceKey: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> evidenceKey = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.CompositeMetrics(text, evidenceKey)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.CompositeMetrics
        ) {
            writer.name("text")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.CompositeMetrics())
            writer.name("evidenceKey")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.putMetric())
        }
    }

    /**
     * A wrapper with a single optional name; an empty object yields a diff with a null name.
     */
    public object NameAdapter : Adapter<CpuFrequencyMetrics.diff> {
        public val NAMES: List<String> = listOf("name")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.diff {
            var name: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.diff(name)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.diff
        ) {
            writer.name("name")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.getMetric())
        }
    }

    /**
     * Player counts are taken as sent, with no check that minimumPlayers is at most
     * maximumPlayers. requiresConnectivity and hasControllerSupport are strings, not booleans.
     */
    public object ModesAdapter : Adapter<CpuFrequencyMetrics.getMetric> {
        public val NAMES: List<String> = listOf("modes", "maximumPlayers", "minimumPlayers", "requiresConnectivity",
                "hasControllerSupport")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.getMetric {
            var modes: List<String>? = null
            var maximumPlayers: Int? = null
            var minimumPlayers: Int? = null
            var requiresConnectivity: String? = null
            var hasControllerSupport: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> modes =
                    StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
                1 -> maximumPlayers = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> minimumPlayers = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                3 -> requiresConnectivity = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> hasControllerSupport = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.getMetric(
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
            `value`: CpuFrequencyMetrics.getMetric
        ) {
            writer.name("modes")
            StringAdapter.list().nullable().toJson(writer, customScalarAdapters,
                    value.diff())
            writer.name("maximumPlayers")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.CompositeMetrics())
            writer.name("minimumPlayers")
            NullableIntAdapter.toJson(writer, customScalarAdapters, value.getMetric())
            writer.name("requiresConnectivity")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.set())
            writer.name("hasControllerSupport")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.putMetric())
        }
    }

    /**
     * Same wire shape as IsValidKeyUrlAdapter, but a separate type. The accessor order differs
     * between the two toJson methods, so the two cannot be merged by copying.
     */
    public object KeyUrlAdapter : Adapter<CpuFrequencyMetrics.set> {
        public val NAMES: List<String> = listOf("key", "url")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.set {
            var key: String? = null
            var url: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> key = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.set(key, url)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.set
        ) {
            writer.name("key")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.set())
            writer.name("url")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.CompositeMetrics())
        }
    }

    /**
     * Used for verticalArtworks; KeyUrlAdapter serves horizontalArtworks.
     */
    public object IsValidKeyUrlAdapter : Adapter<CpuFrequencyMetrics.setIsValid> {
        public val NAMES: List<String> = listOf("key", "url")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.setIsValid {
            var key: String? = null
            var url: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> key = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.setIsValid(key, url)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.setIsValid
        ) {
            writer.name("key")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.CompositeMetrics())
            writer.name("url")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.getMetric())
        }
    }

    /**
     * Reads an item that carries __typename plus fields of two fragments, all in one JSON object.
     * Only __typename is named here; the fragment fields are read in the else branch.
     */
    public object TypenameAdapter : Adapter<CpuFrequencyMetrics.putMetric> {
        public val NAMES: List<String> = listOf("__typename")

        /**
         * The reader must be buffered (see obj(true) at the call site), because rewind() below
         * replays the same object more than once.
         */
        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.putMetric {
            var __typename: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                // __typename is non-null in the schema, hence StringAdapter rather than
                // NullableStringAdapter.
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                  // Common code to call when all the non null data is received
                  reader.rewind()
                  // Each fragment reader starts from the first key of the object. Both rewinds are
                  // needed: without the first, coreStats would see the reader at the end of the
                  // object; without the second, systemMetrics would see it after coreStats had
                  // consumed it.
                  val coreStats = com.netflix.nfgsdk.internal.graphql.data.fragment.readCoreStats.diff.CompositeMetrics(reader,
                          customScalarAdapters)
                  reader.rewind()
                  val systemMetrics =
                      com.netflix.nfgsdk.internal.graphql.data.fragment.SystemMetrics.putMetric.CompositeMetrics(reader,
                          customScalarAdapters)
                  // Checked only after both fragments are read, so an object without __typename
                  // still has its fragments parsed before missingField stops the read.
                  if (__typename == null) {
                    missingField(reader, "__typename")
                  }
                  return CpuFrequencyMetrics.putMetric(__typename, coreStats, systemMetrics)
                }
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.putMetric
        ) {
            // No writer.name for the fragments: each writes its own keys into this same object,
            // next to __typename, rather than as nested objects.
            writer.name("__typename")
            StringAdapter.toJson(writer, customScalarAdapters, value.putMetric())
            com.netflix.nfgsdk.internal.graphql.data.fragment.readCoreStats.diff.getMetric(writer,
                    customScalarAdapters, value.diff())
            com.netflix.nfgsdk.internal.graphql.data.fragment.SystemMetrics.putMetric.set(writer,
                    customScalarAdapters, value.getMetric())
        }
    }

    /**
     * A wrapper object with one optional tagline, so taglineMessage can be null, or present with a
     * null tagline.
     */
    public object TaglineAdapter : Adapter<CpuFrequencyMetrics.isValid> {
        public val NAMES: List<String> = listOf("tagline")

        public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CpuFrequencyMetrics.isValid {
            var tagline: String? = null
            while (true) {
              when (reader.selectName(NAMES)) {
                0 -> tagline = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return CpuFrequencyMetrics.isValid(tagline)
              }
            }
        }

        public override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            `value`: CpuFrequencyMetrics.isValid
        ) {
            writer.name("tagline")
            NullableStringAdapter.toJson(writer, customScalarAdapters, value.getMetric())
        }
    }
}
