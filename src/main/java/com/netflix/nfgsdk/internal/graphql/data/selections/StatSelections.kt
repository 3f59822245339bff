/*
 * Builds the stats operations' selections directly in code instead of parsing document text, using
 * the f and t helpers and one shared __typename leaf. Each object's list is built when that object
 * is first used. Each list holds one root field: the aggregated value lookup or the batch
 * submission.
 */
package com.netflix.nfgsdk.internal.graphql.data.selections

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledType
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.ScalarType
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.IntScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType

/**
 * Builds a field with its sub-selections and at most one argument; that argument's value is always
 * the named variable, never a literal.
 */
private fun f(name: String, type: CompiledType, vararg sub: CompiledSelection, arg: String? = null, variable: String? = null) =
  CompiledField.Builder(name, type).selections(sub.toList()).arguments(listOfNotNull(arg?.let {
    // Passing arg without variable makes variable!! throw a NullPointerException.
    CompiledArgument.Builder(CompiledArgumentDefinition.Builder(it).build()).value(CompiledVariable(variable!!)).build()
  })).build()

private fun t(name: String) = ObjectType.Builder(name).build()

/**
 * A non-null __typename leaf, reused at every level.
 */
private val typename = f("__typename", StringScalarType.type.notNull())

/** The stats documents as compiled fields. */
object GetAggregatedStatValueSelections {
  // ngpStat_aggregatedStatValue(statDefinitionName: $aggregatedStatName) selects __typename and a
  // fragment on NGPStat_StatValueOutcome, which nests one on NGPStat_StatValueSuccess with a
  // non-null name and an Int value.
  val rootSelections: List<CompiledSelection> = listOf(
    f("ngpStat_aggregatedStatValue", t("NGPStat_StatValueOutcome"), typename,
      CompiledFragment.Builder("NGPStat_StatValueOutcome", listOf("NGPStat_StatValueSuccess")).selections(listOf(typename,
        CompiledFragment.Builder("NGPStat_StatValueSuccess", listOf("NGPStat_StatValueSuccess"))
          .selections(listOf(f("statDefinitionName", StringScalarType.type.notNull()), f("aggregatedStatValueAsInt", IntScalarType.type.notNull()))).build())).build(),
      arg = "statDefinitionName", variable = "aggregatedStatName"))
}

object SubmitStatsBatchSelections {
  /**
   * ngpStat_submitStats(stats: $stats) is returned under the alias results as a nullable list of
   * non-null outcomes. Each outcome holds a non-null statRecord, whose nullable aggregatedStat
   * carries a name and a Long value.
   */
  val rootSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("ngpStat_submitStats", t("NGPStat_SubmitStatOutcome").notNull().list()).alias("results")
      .arguments(listOf(CompiledArgument.Builder(CompiledArgumentDefinition.Builder("stats").build()).value(CompiledVariable("stats")).build()))
      .selections(listOf(typename, f("statRecord", t("NGPStat_StatRecord").notNull(), f("aggregatedStat", t("NGPStat_AggregatedStat"),
        f("name", StringScalarType.type.notNull()), f("value", ScalarType("Long").notNull()))))).build())
}
