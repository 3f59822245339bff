/*
 * Defines a GraphQL query that reads the top entries of a named leaderboard's previous occurrence,
 * capped at a requested count. Variables are written by a generated adapter, and the reply is
 * parsed by adapter() into nested data classes that mirror the selection set. Several layers can
 * be empty: the previous occurrence can be null, onNGPLeaderboard stays null unless __typename is
 * NGPLeaderboard, and topEntries can be null. Once TopEntries exists, its leaderboardEntries
 * fragment is always present.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardTopEntriesPrevOccurrenceQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardTopEntriesPrevOccurrenceQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardTopEntriesPrevOccurrenceQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * maxEntries is passed as the first argument of topEntries. For example, 10 requests at most the
 * first ten entries of the connection.
 */
data class LeaderboardTopEntriesPrevOccurrenceQuery(
  val leaderboardName: String,
  val maxEntries: Int,
) : Query<LeaderboardTopEntriesPrevOccurrenceQuery.Data> {
  public override fun document(): String = OPERATION_DOCUMENT

  public override fun id(): String = "d0a424ad-37ba-40ab-83d7-e7721b21ff93"

  public override fun name(): String = "LeaderboardTopEntriesPrevOccurrence"

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Writes leaderboardName and maxEntries under $leaderboardName and $maxEntries, both declared
    // non-null in the operation.
    LeaderboardTopEntriesPrevOccurrenceQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters)
  }

  public override fun adapter(): Adapter<Data> =
      LeaderboardTopEntriesPrevOccurrenceQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    "data",
    QueryType.type,
  )
  .selections(LeaderboardTopEntriesPrevOccurrenceQuerySelections.root())
  .build()

  data class Data(
    val ngpLeaderboard_previousOccurrence: NgpLeaderboard_previousOccurrence?,
  ) : Query.Data

  data class NgpLeaderboard_previousOccurrence(
    val __typename: String,
    val onNGPLeaderboard: OnNGPLeaderboard?,
  )

  data class OnNGPLeaderboard(
    val name: String,
    val topEntries: TopEntries?,
  )

  /**
   * __typename is selected alongside the fragment spread so the reply reader can match the
   * leaderboardEntries fragment. That fragment carries pageInfo and the entry edges.
   */
  data class TopEntries(
    val __typename: String,
    val leaderboardEntries: LeaderboardEntries,
  )

  companion object {
    /**
     * Every fragment the operation spreads is defined after it in the same string.
     * leaderboardEntries pulls in pageInfo and leaderboardEntry, and leaderboardEntry pulls in
     * publicUser, so removing any one definition leaves the document invalid.
     */
    val OPERATION_DOCUMENT: String
      get() = "query LeaderboardTopEntriesPrevOccurrence(\$leaderboardName: ID!, \$maxEntries: Int!) { ngpLeaderboard_previousOccurrence(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name topEntries(first: \$maxEntries) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
  }
}
