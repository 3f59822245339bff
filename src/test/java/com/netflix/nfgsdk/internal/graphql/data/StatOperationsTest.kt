/*
 * Parses fixed answers for the aggregated stat query and the batch submit mutation with the Apollo
 * adapters, and checks the submit mutation's written variables. Each outcome is told apart by its
 * __typename, and only the matching fragment or record is filled.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.composeJsonRequest
import com.apollographql.apollo.api.json.BufferedSourceJsonReader
import com.apollographql.apollo.api.json.MapJsonWriter
import com.apollographql.apollo.api.parseJsonResponse
import com.netflix.nfgsdk.internal.graphql.data.type.StatInput
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StatOperationsTest {
  private fun <D : Operation.Data> Operation<D>.parse(json: String) =
    parseJsonResponse(BufferedSourceJsonReader(Buffer().writeUtf8(json))).dataAssertNoErrors

  @Test
  fun readsOutcomesByTypenameAndWritesTheRecords() {
    val get = GetAggregatedStatValueQuery("wins")
    val value = get.parse("""{"data":{"ngpStat_aggregatedStatValue":{"__typename":"NGPStat_StatValueSuccess","statDefinitionName":"wins","aggregatedStatValueAsInt":7}}}""")
    // With the success typename, onStatValueSuccess carries the aggregated value 7.
    assertEquals(7, value.ngpStatAggregatedStatValue!!.aggregatedStatOutcome.onStatValueSuccess!!.aggregatedStatValueAsInt)
    val unknown = get.parse("""{"data":{"ngpStat_aggregatedStatValue":{"__typename":"NGPStat_UnknownStatDefinitionError"}}}""")
    // Any other typename leaves onStatValueSuccess null instead of failing the parse.
    assertNull(unknown.ngpStatAggregatedStatValue!!.aggregatedStatOutcome.onStatValueSuccess)

    val submit = SubmitStatsBatchMutation(listOf(StatInput("wins", 3, 1000L), StatInput("gone", 1, 2000L)))
    val results = submit.parse("""{"data":{"results":[{"__typename":"NGPStat_StatSubmitted","statRecord":{"aggregatedStat":{"name":"wins","value":10}}},
      {"__typename":"NGPStat_StatNotFoundError","statRecord":{"aggregatedStat":null}}]}}""").results!!
    // The submitted stat reports its new aggregate (wins, 10), while the not-found error's null
    // aggregatedStat becomes null in the list.
    assertEquals(listOf(SubmitStatsBatchMutation.AggregatedStat("wins", 10), null), results.map { it.statRecord.aggregatedStat })
    val writer = MapJsonWriter()
    submit.composeJsonRequest(writer)
    // Timestamps stay Long values in the written variables.
    assertEquals(mapOf("stats" to listOf(mapOf("name" to "wins", "value" to 3, "timestamp" to 1000L), mapOf("name" to "gone", "value" to 1, "timestamp" to 2000L))),
      (writer.root() as Map<*, *>)["variables"])
  }
}
