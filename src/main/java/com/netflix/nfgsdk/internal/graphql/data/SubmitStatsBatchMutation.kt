/*
 * Defines the batched stat submission mutation. The stats list is written as variables and the
 * reply is parsed by SubmitStatsBatchMutationAdapter, while root selections come from
 * SubmitStatsBatchSelections. The document aliases ngpStat_submitStats to results, which matches
 * Data's field name.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.SubmitStatsBatchMutationAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.SubmitStatsBatchSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationRootType
import com.netflix.nfgsdk.internal.graphql.data.type.StatInput

/** Submits stat records for the current profile; the server answers one outcome per record, in the order sent. */
data class SubmitStatsBatchMutation(val stats: List<StatInput>) : Mutation<SubmitStatsBatchMutation.Data> {
  /**
   * A fixed id string, independent of the operation name.
   */
  override fun id(): String = "5f0c2f8e-7c1b-4a55-9d0e-3b6a1c2d4e71"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "SubmitStatsBatch"

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) =
    SubmitStatsBatchMutationAdapter.serializeVariables(writer, this)

  /**
   * obj() here uses Apollo's default, unbuffered object reading.
   */
  override fun adapter(): Adapter<Data> = SubmitStatsBatchMutationAdapter.Data.obj()

  override fun rootField(): CompiledField =
    CompiledField.Builder("data", MutationRootType.type).selections(SubmitStatsBatchSelections.rootSelections).build()

  /**
   * results is null when the server returns null, and otherwise holds the outcomes that come back.
   */
  data class Data(val results: List<Result>?) : Mutation.Data

  /** One record's outcome; statRecord.aggregatedStat is the stat's aggregate after it, when it was submitted. */
  data class Result(val __typename: String, val statRecord: StatRecord)

  /**
   * aggregatedStat can be null, in which case no aggregate is available for that record.
   */
  data class StatRecord(val aggregatedStat: AggregatedStat?)

  /**
   * value is a Long, so aggregates beyond the Int range still fit.
   */
  data class AggregatedStat(val name: String, val value: Long)

  companion object {
    const val OPERATION_DOCUMENT: String =
      "mutation SubmitStatsBatch(\$stats: [NGPStat_StatInput!]!) { results: ngpStat_submitStats(stats: \$stats) { __typename statRecord { aggregatedStat { name value } } } }"
  }
}
