/*
 * Describes one GraphQL request that fetches the first entries of a named leaderboard, capped by
 * maxEntries. The variables are written by a variables adapter given this object. The response is
 * read by the Data adapter into nested classes that mirror the query, with rootField() giving the
 * selection tree under "data". equals and hashCode depend on both variables, so requests for the
 * same leaderboard and cap compare equal.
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
 * maxEntries is non-null because the document declares $maxEntries as Int!, and it is passed as
 * the first argument of topEntries.
 */
class LeaderboardTopEntriesQuery(
  val leaderboardName: String,
  val maxEntries: Int,
) : Query<LeaderboardTopEntriesQuery.Data> {
  override fun adapter(): Adapter<Data> = com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardTopEntriesQueryResponseAdapter.DataAdapter.obj()

  override fun document(): String = DOCUMENT

  override fun id(): String = ID

  override fun name(): String = "LeaderboardTopEntries"

  override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = QueryType.type
      )
      .selections(selections =
        com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardTopEntriesQuerySelections.root()
      ).build()

  /**
   * Writing the variables is left to the variables adapter, which receives this query and the
   * custom scalar adapters.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withKeys: Boolean) {
    com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardTopEntriesQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is LeaderboardTopEntriesQuery) {
      return false
    }
    if (leaderboardName != other.leaderboardName) return false
    if (maxEntries != other.maxEntries) return false
    return true
  }

  override fun hashCode(): Int {
    var result = leaderboardName.hashCode()
    // For example, leaderboardName "a" (hash 97) with maxEntries 10 gives 97*31 + 10 = 3017.
    result = 31 * result + maxEntries.hashCode()
    return result
  }

  override fun toString(): String {
    return "LeaderboardTopEntriesQuery(leaderboardName=$leaderboardName, maxEntries=$maxEntries)"
  }

  data class Data(
    val ngpLeaderboard: NgpLeaderboard?,
  ) : Query.Data

  data class NgpLeaderboard(
    val __typename: String,
    val onNGPLeaderboard: OnNGPLeaderboard?,
  )

  /**
   * topEntries takes only first, with no after cursor, so it always reads from the start of the
   * list. Later pages come from the forward query's after variable.
   */
  data class OnNGPLeaderboard(
    val name: String,
    val topEntries: TopEntries?,
  )

  /**
   * leaderboardEntries carries the same pageInfo and edge fields as the forward query, so both
   * results can be read the same way.
   */
  data class TopEntries(
    val __typename: String,
    val leaderboardEntries: LeaderboardEntries,
  )

  companion object {
    /**
     * Computed once at companion initialisation and shared by every instance through document().
     */
    val DOCUMENT: String = text()

    const val ID: String = "b82e0099-0de0-4dae-9893-070b28fb0a77"

    private fun text(): String = "query LeaderboardTopEntries(${'$'}leaderboardName: ID!, ${'$'}maxEntries: Int!) { ngpLeaderboard(leaderboardName: ${'$'}leaderboardName) { __typename ... on NGPLeaderboard { name topEntries(first: ${'$'}maxEntries) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
  }
}
