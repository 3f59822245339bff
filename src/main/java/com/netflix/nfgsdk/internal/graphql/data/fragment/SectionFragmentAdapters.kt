/*
 * Declares the adapters for the layout and treatment fragments that SectionAdapters reads; model
 * builds each adapter from its key entries and the adapters that read them.
 */
package com.netflix.nfgsdk.internal.graphql.data.fragment

import com.apollographql.apollo.api.NullableBooleanAdapter
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.PinotAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName

/** The fragments of a section's type and of its treatment, through which SectionAdapters reads them. */
internal val ZeroItemsSectionAdapter = model<ZeroItemsSection>(key("id", StringAdapter))
internal val SingleItemSectionAdapter = model<SingleItemSection>(key("entity", PinotAdapters.entity.nullableObj()))
/**
 * Shared by the carousel, gallery and list adapters: __typename, then a spread of the connection
 * adapter, wrapped with nullableObj to match the models' nullable entities field.
 */
private val sectionEntities = model<SectionEntities>(typeName, spread(null, PinotAdapters.connection)).nullableObj()
internal val CarouselSectionAdapter = model<CarouselSection>(key("entities", sectionEntities))
internal val GallerySectionAdapter = model<GallerySection>(key("entities", sectionEntities))
internal val ListSectionAdapter = model<ListSection>(key("entities", sectionEntities))
internal val StandardSectionTreatmentAdapter = model<StandardSectionTreatment>(key("id", StringAdapter))
/**
 * The orientation and banner adapters are built inline; each object-valued key goes through
 * nullableObj, matching the nullable fields of MultiHeadlineSectionTreatment.
 */
internal val MultiHeadlineSectionTreatmentAdapter = model<MultiHeadlineSectionTreatment>(key("id", StringAdapter),
  key("headline", NullableStringAdapter), key("subHeadline", NullableStringAdapter),
  key("orientationMetadata", model<MultiHeadlineSectionTreatment.OrientationMetadata>(key("orientation", NullableStringAdapter),
    key("showGradient", NullableBooleanAdapter)).nullableObj()),
  key("banner", model<MultiHeadlineSectionTreatment.Banner>(key("artwork",
    model<MultiHeadlineSectionTreatment.Artwork>(key("url", NullableStringAdapter)).nullableObj())).nullableObj()))
/**
 * Reads only the id key, as the standard treatment adapter does.
 */
internal val BillboardSectionTreatmentAdapter = model<BillboardSectionTreatment>(key("id", StringAdapter))
