/*
 * Describes a GraphQL query that asks for the previous occurrence of one named leaderboard and,
 * inside it, up to maxEntries entries centred on the player. The query supplies its operation text
 * from OPERATION_DOCUMENT and writes its two variables through the variables adapter. Apollo
 * parses the reply through the response adapter into a chain of classes: Data, then
 * NgpLeaderboardPreviousOccurrence, then OnNGPLeaderboard, then PlayerCentricEntries, which ends
 * in the shared LeaderboardEntries fragment. rootField exposes the same selection tree rooted at
 * the Query type. Equality and hashing depend only on the two variables.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardPlayerCenteredEntriesPrevOccurrenceQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardPlayerCenteredEntriesPrevOccurrenceQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardPlayerCenteredEntriesPrevOccurrenceQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName",
    "UNUSED_VARIABLE", "UNUSED_VALUE", "DEPRECATION", "DEPRECATED_IDENTITY_EQUALS")
class LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery(
  val leaderboardName: String,
  val maxEntries: Int
) : Query<LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery.Data> {
  /**
   * A constant operation identifier that Apollo can send in place of the full text for persisted
   * operations, so it must be replaced whenever OPERATION_DOCUMENT changes.
   */
  override fun id(): String = "cf7add7d-4045-43cf-9fc9-0a1a5d37b9bc"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "LeaderboardPlayerCenteredEntriesPrevOccurrence"

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean,
  ) {
    // Writes leaderboardName and maxEntries from this instance as the $leaderboardName and
    // $maxEntries variables declared in OPERATION_DOCUMENT.
    LeaderboardPlayerCenteredEntriesPrevOccurrenceQueryVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = LeaderboardPlayerCenteredEntriesPrevOccurrenceQueryResponseAdapter.DataAdapter.obj()

  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type).selections(
          LeaderboardPlayerCenteredEntriesPrevOccurrenceQuerySelections
          .root()
      ).build()

  /**
   * Compares the same two fields that hashCode mixes, so equal queries always hash alike.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery) return false
    if (leaderboardName != other.leaderboardName) return false
    if (maxEntries != other.maxEntries) return false
    return true
  }

  /**
   * Mixes the name hash with maxEntries, which hashes to its own value; for example, a name hash
   * of 7 and maxEntries 10 give 31*7+10 = 227, with overflow wrapping silently.
   */
  override fun hashCode(): Int {
    var result = leaderboardName.hashCode()
    result = 31 * result + maxEntries.hashCode()
    return result
  }

  override fun toString(): String =
      "LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery(leaderboardName=$leaderboardName, maxEntries=$maxEntries)"

  /**
   * The root field is nullable, so callers must handle a reply that carries no previous
   * occurrence.
   */
  data class Data(
    val ngpLeaderboard_previousOccurrence: NgpLeaderboardPreviousOccurrence?
  ) : Query.Data

  /**
   * onNGPLeaderboard is filled only when __typename matches the `... on NGPLeaderboard` inline
   * fragment; for any other type it stays null.
   */
  data class NgpLeaderboardPreviousOccurrence(
    val __typename: String,
    val onNGPLeaderboard: OnNGPLeaderboard?
  ) {
    override fun toString(): String =
        "NgpLeaderboard_previousOccurrence(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)"
  }

  data class OnNGPLeaderboard(
    val name: String,
    val playerCentricEntries: PlayerCentricEntries?
  )

  /**
   * leaderboardEntries carries the fragment's pageInfo and edges, and may be null independently of
   * its parent.
   */
  data class PlayerCentricEntries(
    val __typename: String,
    val leaderboardEntries: LeaderboardEntries?
  )

  companion object {
    /**
     * The variable names and arguments here must match what the variables adapter writes, and each
     * fragment that leaderboardEntries spreads must be appended after the operation.
     */
    val OPERATION_DOCUMENT: String
      get() = "query LeaderboardPlayerCenteredEntriesPrevOccurrence(\$leaderboardName: ID!, \$maxEntries: Int!) { ngpLeaderboard_previousOccurrence(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name playerCentricEntries(maxEntries: \$maxEntries) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
  }
}
