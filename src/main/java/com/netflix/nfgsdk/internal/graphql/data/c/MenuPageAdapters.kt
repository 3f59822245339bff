/*
 * Declares how the menu page query's response is read and how its variables are written.
 * LoggerState.Data nests key-to-adapter pairs into models for the home page field and for the
 * global asset entries. Platform.serializeVariables passes nine named variable values to
 * writeInputs in a single call.
 */
package com.netflix.nfgsdk.internal.graphql.data.c

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.InterfaceProxyHelper as Q
import com.netflix.nfgsdk.internal.graphql.data.adapters.PinotAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.objects
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs

/** The menu page query's response adapter. */
object LoggerState {
  /**
   * unifiedEntityId uses the non-null StringAdapter, so every asset must carry it, while an
   * asset's artwork url may be null.
   */
  val Data = model<Q.Data>(
    key("pinotGamesSdkHomePage", model<Q.PinotGamesSdkHomePage>(typeName, spread("PinotSectionListPage", PinotAdapters.page)).nullableObj()),
    key("globalAssets", model<Q.GlobalAsset>(key("unifiedEntityId", StringAdapter),
      key("artwork", model<Q.Artwork>(key("url", NullableStringAdapter)).nullableObj())).objects()))
}

/** The menu page query's variables. */
object Platform {
  /**
   * The left string of each pair is the variable name that gets written. Renaming a Kotlin
   * property must leave that string unchanged.
   */
  fun serializeVariables(writer: JsonWriter, value: Q, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "options" to value.options, "rows" to value.rows, "cols" to value.cols, "rowCursor" to value.rowCursor,
      "entityCursor" to value.entityCursor, "pageVersion" to value.pageVersion, "sectionVersion" to value.sectionVersion,
      "imageParamsForBoxart" to value.imageParamsForBoxart, "imageParamsForAppIcon" to value.imageParamsForAppIcon)
}
