/*
 * Describes one GraphQL request that fetches a further page of a named leaderboard's entries,
 * going forward from a cursor. The three constructor values become the query's variables:
 * serializeVariables hands this object to a variables adapter. adapter() parses the response into
 * the nested Data classes, and rootField() supplies the selection tree rooted at "data". The query
 * text is built once into DOCUMENT and returned with the fixed ID and operation name.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * leaderboardName fills the required ID! variable, while first and after may be null because the
 * document declares them as plain Int and String. after takes a cursor string of the kind
 * pageInfo's endCursor returns.
 */
class LeaderboardMoreEntriesForwardQuery(
  val leaderboardName: String,
  val first: Int?,
  val after: String?,
) : Query<LeaderboardMoreEntriesForwardQuery.Data> {
  /**
   * obj() wraps the Data response adapter as an object adapter, which reads the JSON object under
   * "data" into the nested classes below.
   */
  override fun adapter(): Adapter<Data> = com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardMoreEntriesForwardQueryResponseAdapter.DataAdapter.obj()

  override fun document(): String = DOCUMENT

  override fun id(): String = ID

  override fun name(): String = "LeaderboardMoreEntriesForward"

  /**
   * The root field is named "data" and typed as the schema's query type. Its selections come from
   * the selections object and must match the fields requested in DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = QueryType.type
      )
      .selections(selections =
        com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardMoreEntriesForwardQuerySelections.root()
      ).build()

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withKeys: Boolean) {
    com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardMoreEntriesForwardQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * Two queries are equal only when all three variables match, so the same leaderboard fetched
   * with a different cursor or page size compares unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is LeaderboardMoreEntriesForwardQuery) {
      return false
    }
    if (leaderboardName != other.leaderboardName) return false
    if (first != other.first) return false
    if (after != other.after) return false
    return true
  }

  /**
   * Null variables add 0; for example leaderboardName "a" (hash 97) with first and after null
   * gives 97*31 = 3007, then 3007*31 = 93217.
   */
  override fun hashCode(): Int {
    var result = leaderboardName.hashCode()
    result = 31 * result + (first?.hashCode() ?: 0)
    result = 31 * result + (after?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String =
      "LeaderboardMoreEntriesForwardQuery(leaderboardName=$leaderboardName, first=$first, after=$after)"

  data class Data(
    val ngpLeaderboard: NgpLeaderboard?,
  ) : Query.Data

  /**
   * onNGPLeaderboard is set only when the returned object is an NGPLeaderboard, because name and
   * moreEntries sit inside an inline fragment on that type.
   */
  data class NgpLeaderboard(
    val __typename: String,
    val onNGPLeaderboard: OnNGPLeaderboard?,
  )

  data class OnNGPLeaderboard(
    val name: String,
    val moreEntries: MoreEntries?,
  )

  /**
   * leaderboardEntries holds the pageInfo and edges selected by the leaderboardEntries fragment
   * spread into this connection.
   */
  data class MoreEntries(
    val __typename: String,
    val leaderboardEntries: LeaderboardEntries,
  )

  companion object {
    /**
     * Built once when the companion object loads, so every document() call returns this same
     * string.
     */
    val DOCUMENT: String = text()

    const val ID: String = "2c28166c-772b-4911-97ff-fb851ec12894"

    private fun text(): String = "query LeaderboardMoreEntriesForward(${'$'}leaderboardName: ID!, ${'$'}first: Int, ${'$'}after: String) { ngpLeaderboard(leaderboardName: ${'$'}leaderboardName) { __typename ... on NGPLeaderboard { name moreEntries(first: ${'$'}first, after: ${'$'}after) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
  }
}
