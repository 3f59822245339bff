/*
 * Builds the response adapters for the aggregated-stat query and the stats-batch mutation from the
 * fields, key and spread helpers, and writes the variables of both operations. Each response tree
 * is assembled bottom-up. Inner object adapters are defined first, and the key that holds each one
 * wraps it with nullableObj or obj(true), so every nested object is buffered and its spreads can
 * rewind. Neither variable writer opens or closes the enclosing JSON object, so the caller must
 * already have opened it.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapter

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.LongAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.GetAggregatedStatValueQuery as Get
import com.netflix.nfgsdk.internal.graphql.data.SubmitStatsBatchMutation as Submit
import com.netflix.nfgsdk.internal.graphql.data.adapters.fields
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.fragment.AggregatedStatOutcome
import com.netflix.nfgsdk.internal.graphql.data.type.StatValueSuccess

/**
 * Shared __typename part. FieldsAdapter searches for exactly this name to decide which typed
 * spreads apply.
 */
private val typename = key("__typename", StringAdapter)

object GetAggregatedStatValueQueryAdapter {
  private val success = fields<AggregatedStatOutcome.OnStatValueSuccess>(key("statDefinitionName", StringAdapter), key("aggregatedStatValueAsInt", IntAdapter),
    values = { listOf(it.statDefinitionName, it.aggregatedStatValueAsInt) }) { AggregatedStatOutcome.OnStatValueSuccess(it[0] as String, it[1] as Int) }
  // The success fragment is read only when the outcome's __typename equals
  // StatValueSuccess.type.name. For any other outcome type its slot stays null, and
  // AggregatedStatOutcome gets a null onStatValueSuccess.
  private val outcome = fields<AggregatedStatOutcome>(typename, spread(StatValueSuccess.type.name, success),
    values = { listOf(it.__typename, it.onStatValueSuccess) }) { AggregatedStatOutcome(it[0] as String, it[1] as AggregatedStatOutcome.OnStatValueSuccess?) }
  private val value = fields<Get.NgpStatAggregatedStatValue>(typename, spread(null, outcome),
    values = { listOf(it.__typename, it.aggregatedStatOutcome) }) { Get.NgpStatAggregatedStatValue(it[0] as String, it[1] as AggregatedStatOutcome) }
  // A JSON-null ngpStat_aggregatedStatValue gives Data with a null value. Inside a present value,
  // a missing __typename leaves slot 0 null, and the String cast in make then throws.
  val GetAggregatedStatValueDataAdapter = fields<Get.Data>(key("ngpStat_aggregatedStatValue", value.nullableObj()),
    values = { listOf(it.ngpStatAggregatedStatValue) }) { Get.Data(it[0] as Get.NgpStatAggregatedStatValue?) }
}

object GetAggregatedStatValueQueryVariablesAdapter {
  fun serialize(writer: JsonWriter, value: Get, customScalarAdapters: CustomScalarAdapters) {
    writer.name("aggregatedStatName").value(value.aggregatedStatName)
  }
}

object SubmitStatsBatchMutationAdapter {
  private val aggregated = fields<Submit.AggregatedStat>(key("name", StringAdapter), key("value", LongAdapter),
    values = { listOf(it.name, it.value) }) { Submit.AggregatedStat(it[0] as String, it[1] as Long) }
  private val record = fields<Submit.StatRecord>(key("aggregatedStat", aggregated.nullableObj()),
    values = { listOf(it.aggregatedStat) }) { Submit.StatRecord(it[0] as Submit.AggregatedStat?) }
  /**
   * statRecord uses obj(true) without nullable, so it must be a JSON object. Only the
   * aggregatedStat inside it may be null.
   */
  private val result = fields<Submit.Result>(typename, key("statRecord", record.obj(true)),
    values = { listOf(it.__typename, it.statRecord) }) { Submit.Result(it[0] as String, it[1] as Submit.StatRecord) }
  @Suppress("UNCHECKED_CAST")
  val Data = fields<Submit.Data>(key("results", result.obj(true).list().nullable()),
    values = { listOf(it.results) }) { Submit.Data(it[0] as List<Submit.Result>?) }

  fun serializeVariables(writer: JsonWriter, value: Submit) {
    writer.name("stats").beginArray()
    // Each stat becomes its own object with name, value and timestamp in that order. An empty
    // stats list writes an empty array.
    for (s in value.stats) writer.beginObject().name("name").value(s.name).name("value").value(s.value).name("timestamp").value(s.timestamp).endObject()
    writer.endArray()
  }
}
