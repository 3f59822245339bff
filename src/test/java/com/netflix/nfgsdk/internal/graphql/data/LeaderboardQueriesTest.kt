/*
 * Parses fixed JSON answers with the generated leaderboard queries and the Apollo runtime, without
 * any network. It checks what the typename-selected fragments hold, that writing the parsed data
 * and parsing it again gives equal data, and which variables the backward paging query writes.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.composeJsonRequest
import com.apollographql.apollo.api.json.BufferedSourceJsonReader
import com.apollographql.apollo.api.json.MapJsonWriter
import com.apollographql.apollo.api.json.buildJsonString
import com.apollographql.apollo.api.parseJsonResponse
import com.netflix.nfgsdk.internal.graphql.data.fragment.PageInfoFragment
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LeaderboardQueriesTest {
  /**
   * Reads the JSON through Apollo's response parser, and dataAssertNoErrors throws if the answer
   * has errors or no data.
   */
  private fun <D : Operation.Data> Operation<D>.parse(json: String) =
    parseJsonResponse(BufferedSourceJsonReader(Buffer().writeUtf8(json))).dataAssertNoErrors

  @Test
  fun readsAPageOfEntriesAndAnErrorTypenameAndWritesTheVariables() {
    val query = LeaderboardTopEntriesQuery("board", 2)
    // The stat value is 100 minus the rank, so rank 1 gives 99 and rank 2 gives 98.
    fun entry(rank: Int, handle: String) = """{"node":{"__typename":"NGPLeaderboard_Entry","position":$rank,"rank":$rank,"statValueAsInt":${100 - rank},
      "player":{"__typename":"NGPPlayer","id":"p$rank","publicIdentity":{"__typename":"NGPPublicIdentity","handle":{"fullHandle":"$handle"}}}}}"""
    val data = query.parse("""{"data":{"ngpLeaderboard":{"__typename":"NGPLeaderboard","name":"board","topEntries":{"__typename":"NGPLeaderboard_EntriesConnection",
      "pageInfo":{"__typename":"PageInfo","hasNextPage":true,"hasPreviousPage":false,"startCursor":"c1","endCursor":"c2"},
      "edges":[${entry(1, "ann#1")},${entry(2, "bob#2")}]}}}}""")
    // The connection is reached through onNGPLeaderboard, which is only filled when __typename is
    // NGPLeaderboard.
    val page = data.ngpLeaderboard?.onNGPLeaderboard?.topEntries?.leaderboardEntries!!
    assertEquals(PageInfoFragment(true, false, "c1", "c2"), page.pageInfo.pageInfoFragment)
    assertEquals(listOf(1 to "ann#1", 2 to "bob#2"), page.edges!!.map { it!!.node!!.leaderboardEntry!!.let { e -> e.rank to e.player!!.publicUser!!.publicIdentity!!.handle!!.fullHandle } })
    assertEquals(99, page.edges!![0]!!.node!!.leaderboardEntry!!.statValueAsInt)
    // What the adapter writes reads back the same.
    assertEquals(data, query.parse("""{"data":${buildJsonString { query.adapter().toJson(this, CustomScalarAdapters.Empty, data) }}}"""))

    // An unknown __typename still parses: the typename is kept and the NGPLeaderboard fragment
    // stays null.
    val info = LeaderboardInfoQuery("gone").parse("""{"data":{"ngpLeaderboard":{"__typename":"UnknownLeaderboard","name":"gone"}}}""")
    assertEquals("UnknownLeaderboard", info.ngpLeaderboard?.__typename)
    assertNull(info.ngpLeaderboard?.onNGPLeaderboard)

    val writer = MapJsonWriter()
    // A null before cursor is written as an explicit null in the variables, next to last=10.
    LeaderboardMoreEntriesBackwardQuery("board", 10, null).composeJsonRequest(writer)
    assertEquals(mapOf("leaderboardName" to "board", "last" to 10, "before" to null), (writer.root() as Map<*, *>)["variables"])
  }
}
