/*
 * Holds adapters for the in-game config query and the synthetic test allocation mutation. Each of
 * the two operations gets a reply model and a writer for its single variable.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.NullableAnyAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.AllocateSyntheticTestsMutation as Synthetic
import com.netflix.nfgsdk.internal.graphql.data.NgpInGameConfigQuery as Q
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.objects
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs

object NgpInGameConfigQueryResponseAdapter {
  /**
   * overriddenInGameConfig goes through NullableAnyAdapter, so the config arrives as untyped JSON
   * values or null.
   */
  val Data = model<Q.Data>(key("ngpInGameConfig", model<Q.NgpInGameConfig>(key("overriddenInGameConfig", NullableAnyAdapter)).obj(true)))
}

object NgpInGameConfigQueryVariablesAdapter {
  /**
   * params is the query's only variable.
   */
  fun serializeVariables(writer: JsonWriter, value: Q, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "params" to value.params)
}

object AllocateSyntheticTestsMutation_ResponseAdapter {
  /**
   * Each allocated test holds testId and cell as non-null Ints.
   */
  val Data = model<Synthetic.Data>(key("allocateSyntheticTests", model<Synthetic.AllocateSyntheticTest>(key("testId", IntAdapter), key("cell", IntAdapter)).objects()))
}

object AllocateSyntheticTestsMutation_VariablesAdapter {
  /**
   * Writes appData as the only variable.
   */
  fun serializeVariables(writer: JsonWriter, value: Synthetic, customScalarAdapters: CustomScalarAdapters) = writeInputs(writer, "appData" to value.appData)
}
