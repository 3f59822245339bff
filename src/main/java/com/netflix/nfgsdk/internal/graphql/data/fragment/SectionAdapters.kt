/*
 * Converts GraphQL section objects between JSON and Section, SectionTreatment and LoggingData
 * values through Apollo Kotlin's Adapter interface. Reading first collects the common fields in
 * one pass. Then, for each concrete type that __typename satisfies, it rewinds the reader and
 * hands the whole object to that type's fragment adapter, whose result fills the matching nullable
 * property. Writing reverses this: the common fields go out first, then each non-null fragment is
 * written into the same object. Because of these rewinds, the section and treatment readers need a
 * reader that can rewind.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CustomScalarAdapters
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

public object SectionAdapters {
  /**
   * Reads and writes a Section; the names in RESPONSE_NAMES are matched by position, so their
   * order must stay in step with the when branches in fromJson.
   */
  public object SectionAdapter : Adapter<Section> {
    public val RESPONSE_NAMES: List<String> = listOf(
      "__typename",
      "id",
      "sectionId",
      "version",
      "loggingData",
      "displayString",
      "sectionTreatment"
    )

    public val VERSION: Int = 8

    /**
     * Returns a Section whose fragment properties are non-null only for the type conditions that
     * __typename satisfies; throws when __typename, id or sectionId is missing.
     */
    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Section {
      // Every field starts null so that, after the loop, the code can tell which keys were absent;
      // only the required ones are then checked.
      var __typename: String? = null
      var id: String? = null
      var sectionId: String? = null
      var version: String? = null
      var loggingData: LoggingData? = null
      var displayString: String? = null
      var sectionTreatment: SectionTreatment? = null
      // selectName gives the index of the next key within RESPONSE_NAMES; any other result falls
      // to else and ends the loop.
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          2 -> sectionId = StringAdapter.fromJson(reader, customScalarAdapters)
          3 -> version = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          // LoggingData is read through plain obj() because its adapter never rewinds; nullable()
          // lets a JSON null come back as null.
          4 -> loggingData =
              LoggingDataAdapter.obj().nullable().fromJson(reader,
              customScalarAdapters)
          5 -> displayString = NullableStringAdapter.fromJson(reader,
              customScalarAdapters)
          // obj(true) buffers the treatment object so SectionTreatmentAdapter can rewind over it
          // for its own type checks.
          6 -> sectionTreatment =
              SectionTreatmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // __typename must be known before the type conditions below can be evaluated, so its absence
      // fails here, ahead of the id checks.
      if (__typename == null) throw IllegalStateException("__typename was not found")
      // Each matching type condition re-reads the same object from the start.
      var zeroItemsSection: ZeroItemsSection? = null
      // Each check passes only when __typename names that type; with "PinotCarouselSection" only
      // the carousel branch runs, and the other four fragment properties stay null.
      if (possibleTypes("PinotZeroItemsSection").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        zeroItemsSection = ZeroItemsSectionAdapter.fromJson(reader, customScalarAdapters)
      }
      var singleItemSection: SingleItemSection? = null
      if (possibleTypes("PinotSingleItemSection").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        singleItemSection = SingleItemSectionAdapter.fromJson(reader, customScalarAdapters)
      }
      var carouselSection: CarouselSection? = null
      if (possibleTypes("PinotCarouselSection").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        carouselSection = CarouselSectionAdapter.fromJson(reader, customScalarAdapters)
      }
      var gallerySection: GallerySection? = null
      if (possibleTypes("PinotGallerySection").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        gallerySection = GallerySectionAdapter.fromJson(reader, customScalarAdapters)
      }
      var listSection: ListSection? = null
      if (possibleTypes("PinotListSection").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        listSection = ListSectionAdapter.fromJson(reader, customScalarAdapters)
      }
      // The required ids are checked only after the fragment reads; the rewinds there leave these
      // locals untouched, so values from the first pass still hold.
      if (id == null) missingField(reader, "id")
      if (sectionId == null) missingField(reader, "sectionId")
      return Section(
          __typename= __typename,
          id = id,
          sectionId = sectionId,
          version = version,
          loggingData = loggingData,
          displayString = displayString,
          sectionTreatment = sectionTreatment,
          zeroItemsSection = zeroItemsSection,
          singleItemSection = singleItemSection,
          carouselSection = carouselSection,
          gallerySection = gallerySection,
          listSection = listSection
      )
    }

    /**
     * No beginObject or endObject is written here, so the caller must open and close the
     * surrounding object.
     */
    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: Section
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      writer.name("sectionId")
      StringAdapter.toJson(writer, customScalarAdapters, value.sectionId)
      writer.name("version")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.version)
      writer.name("loggingData")
      LoggingDataAdapter.obj().nullable().toJson(writer, customScalarAdapters,
          value.loggingData)
      writer.name("displayString")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.displayString)
      writer.name("sectionTreatment")
      SectionTreatmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
          value.sectionTreatment)
      // Each non-null fragment adapter writes its own keys into that same object, after the common
      // fields already written above.
      if (value.zeroItemsSection != null) {
        ZeroItemsSectionAdapter.toJson(writer, customScalarAdapters, value.zeroItemsSection)
      }
      if (value.singleItemSection != null) {
        SingleItemSectionAdapter.toJson(writer, customScalarAdapters, value.singleItemSection)
      }
      if (value.carouselSection != null) {
        CarouselSectionAdapter.toJson(writer, customScalarAdapters, value.carouselSection)
      }
      if (value.gallerySection != null) {
        GallerySectionAdapter.toJson(writer, customScalarAdapters, value.gallerySection)
      }
      if (value.listSection != null) {
        ListSectionAdapter.toJson(writer, customScalarAdapters, value.listSection)
      }
    }
  }

  /**
   * Reads only __typename itself, then delegates the whole object to the fragment adapter of
   * whichever treatment type matches.
   */
  public object SectionTreatmentAdapter : Adapter<SectionTreatment> {
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    public val VERSION: Int = 8

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        SectionTreatment {
      var __typename: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      // A treatment whose __typename matches none of the three types still parses, with standard,
      // multiHeadline and billboard all left null.
      if (__typename == null) throw IllegalStateException("__typename was not found")
      var standard: StandardSectionTreatment? = null
      if (possibleTypes("PinotStandardSectionTreatment").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        // Rewinding works here because SectionAdapter reads this object through obj(true), which
        // buffers it.
        reader.rewind()
        standard = StandardSectionTreatmentAdapter.fromJson(reader, customScalarAdapters)
      }
      var multiHeadline: MultiHeadlineSectionTreatment? = null
      if (possibleTypes("PinotMultiHeadlineSectionTreatment").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        multiHeadline = MultiHeadlineSectionTreatmentAdapter.fromJson(reader,
            customScalarAdapters)
      }
      var billboard: BillboardSectionTreatment? = null
      if (possibleTypes("PinotBillboardSectionTreatment").evaluate(
          customScalarAdapters.falseVariables, __typename,
          customScalarAdapters.deferredFragmentIdentifiers, null)) {
        reader.rewind()
        billboard = BillboardSectionTreatmentAdapter.fromJson(reader, customScalarAdapters)
      }
      return SectionTreatment(
          __typename= __typename,
          standard = standard,
          multiHeadline = multiHeadline,
          billboard = billboard
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: SectionTreatment
    ) {
      // Only __typename is written directly; the matching treatment adapter adds its remaining
      // keys to the same object.
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.standard != null) {
        StandardSectionTreatmentAdapter.toJson(writer, customScalarAdapters, value.standard)
      }
      if (value.multiHeadline != null) {
        MultiHeadlineSectionTreatmentAdapter.toJson(writer, customScalarAdapters,
            value.multiHeadline)
      }
      if (value.billboard != null) {
        BillboardSectionTreatmentAdapter.toJson(writer, customScalarAdapters, value.billboard)
      }
    }
  }

  /**
   * Both logging fields are optional: absent or null keys become null, nothing is required, and no
   * type condition is checked, so no rewind is needed.
   */
  public object LoggingDataAdapter : Adapter<LoggingData> {
    public val RESPONSE_NAMES: List<String> = listOf("trackId", "feature")

    public val VERSION: Int = 8

    public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        LoggingData {
      var trackId: Int? = null
      var feature: String? = null
      loop@ while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> trackId = NullableIntAdapter.fromJson(reader, customScalarAdapters)
          1 -> feature = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break@loop
        }
      }
      return LoggingData(
          trackId = trackId,
          feature = feature
      )
    }

    public override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: LoggingData
    ) {
      // Both keys are always written, as JSON null when the value is null, so reading the output
      // back yields an equal LoggingData.
      writer.name("trackId")
      NullableIntAdapter.toJson(writer, customScalarAdapters, value.trackId)
      writer.name("feature")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.feature)
    }
  }
}
