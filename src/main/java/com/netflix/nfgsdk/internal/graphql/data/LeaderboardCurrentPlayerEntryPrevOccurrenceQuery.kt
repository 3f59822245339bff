/*
 * Describes a GraphQL query for the current player's entry on the previous occurrence of a named
 * leaderboard. The query has one variable, leaderboardName. A variables adapter writes it, and a
 * response adapter parses the reply into Data. The nested classes follow the document's nesting:
 * Data, then the previous occurrence, then the NGPLeaderboard inline fragment, then
 * currentPlayerEntry, which wraps the leaderboardEntry fragment.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardCurrentPlayerEntryPrevOccurrenceQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardCurrentPlayerEntryPrevOccurrenceQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntry
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardCurrentPlayerEntryPrevOccurrenceQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

data class LeaderboardCurrentPlayerEntryPrevOccurrenceQuery(
  val leaderboardName: String,
) : Query<LeaderboardCurrentPlayerEntryPrevOccurrenceQuery.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    // Writes leaderboardName, the document's only variable, which the document declares as ID! so
    // it must be sent non-null.
    LeaderboardCurrentPlayerEntryPrevOccurrenceQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the response adapter so that it reads the JSON object under data into Data.
   */
  override fun adapter(): Adapter<Data> = LeaderboardCurrentPlayerEntryPrevOccurrenceQuery_ResponseAdapter.Data.obj()

  /**
   * Builds a root field named data of the Query type that carries the compiled selections matching
   * OPERATION_DOCUMENT.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(
    selections = LeaderboardCurrentPlayerEntryPrevOccurrenceQuerySelections.__root
  ).build()

  /**
   * Null whenever the server returns null for ngpLeaderboard_previousOccurrence.
   */
  data class Data(
    val ngpLeaderboard_previousOccurrence: NgpLeaderboard_previousOccurrence?,
  ) : Query.Data

  /**
   * __typename is always selected so the inline fragment can be matched; onNGPLeaderboard is null
   * when the returned type is not NGPLeaderboard.
   */
  data class NgpLeaderboard_previousOccurrence(
    val __typename: String,
    val onNGPLeaderboard: OnNGPLeaderboard?,
  )

  data class OnNGPLeaderboard(
    val name: String,
    val currentPlayerEntry: CurrentPlayerEntry?,
  )

  /**
   * leaderboardEntry carries the leaderboardEntry fragment fields: position, rank, statValueAsInt
   * and player.
   */
  data class CurrentPlayerEntry(
    val __typename: String,
    val leaderboardEntry: LeaderboardEntry?,
  )

  companion object {
    const val OPERATION_ID: String =
        "d068fab0-b2d3-43cc-8d78-37ed5c7d5096"

    /**
     * Both fragment definitions come after the operation, because leaderboardEntry spreads
     * publicUser. The \$ escapes stop Kotlin from treating $leaderboardName as a string template.
     */
    val OPERATION_DOCUMENT: String
      get() = "query LeaderboardCurrentPlayerEntryPrevOccurrence(\$leaderboardName: ID!) { ngpLeaderboard_previousOccurrence(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name currentPlayerEntry { __typename ...leaderboardEntry } } } }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }"

    const val OPERATION_NAME: String = "LeaderboardCurrentPlayerEntryPrevOccurrence"
  }
}
