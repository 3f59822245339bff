/*
 * Parses the reply of the support URL mutation and writes its two variables.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.GrowthPlayerSupportUrlMutation as M
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs

object GrowthPlayerSupportUrlMutationResponseAdapter {
  /**
   * growthPlayerSupportUrl may be null. url is read with NullableAnyAdapter, so it reaches Kotlin
   * as an untyped value or null.
   */
  val Data = model<M.Data>(key("growthPlayerSupportUrl", model<M.GrowthPlayerSupportUrl>(key("url", NullableAnyAdapter)).nullableObj()))
}

object GrowthPlayerSupportUrlMutationVariablesAdapter {
  /**
   * contextInput is written before input.
   */
  fun serializeVariables(writer: JsonWriter, value: M, customScalarAdapters: CustomScalarAdapters) =
    writeInputs(writer, "contextInput" to value.contextInput, "input" to value.input)
}
