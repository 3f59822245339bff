/*
 * Describes the GraphQL query that fetches a named leaderboard's entries centred on the player,
 * capped at a maximum count, for the Apollo runtime. The runtime takes the operation text from
 * document() and writes leaderboardName and maxEntries through serializeVariables. It then parses
 * the reply with adapter() into the nested Data, NgpLeaderboard, OnNGPLeaderboard and
 * PlayerCentricEntries classes, whose nesting mirrors the selection in the document. The entries
 * themselves arrive as the shared LeaderboardEntries fragment type. Equality and hashing of the
 * query depend only on the two variables.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardPlayerCenteredEntriesResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardPlayerCenteredEntriesVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardPlayerCenteredEntriesSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/**
 * Both constructor values become the $leaderboardName and $maxEntries variables; the document
 * declares them non-null, which matches the non-null Kotlin types.
 */
class LeaderboardPlayerCenteredEntriesQuery(
  val leaderboardName: kotlin.String,
  val maxEntries: kotlin.Int,
) : Query<LeaderboardPlayerCenteredEntriesQuery.Data> {
  /**
   * The response adapter is wrapped with obj() so the top-level Data is read as a JSON object; its
   * structure must stay in step with the selections written in document.
   */
  override fun adapter(): Adapter<Data> = LeaderboardPlayerCenteredEntriesResponseAdapter.Data.obj()

  override fun document(): String = document

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LeaderboardPlayerCenteredEntriesQuery) return false

    // Two queries with the same leaderboard name and entry limit compare equal even when they are
    // different instances.
    return leaderboardName == other.leaderboardName &&
        maxEntries == other.maxEntries
  }

  override fun hashCode(): Int {
    var result = leaderboardName.hashCode()
    // This combines the two hashes with a multiplier of 31. For a name with hash 97 and maxEntries
    // 10, the result is 31 * 97 + 10 = 3017.
    result = 31 * result + maxEntries.hashCode()
    return result
  }

  override fun id(): String = "3e4f8202-8b1b-4520-8ac3-4664de8cd310"

  override fun name(): String = "LeaderboardPlayerCenteredEntries"

  /**
   * This is the root of the compiled selection tree: a field named data of the schema's query
   * type, whose child selections come from LeaderboardPlayerCenteredEntriesSelections.root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  )
  .selections(LeaderboardPlayerCenteredEntriesSelections.root)
  .build()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: kotlin.Boolean,
  ) {
    // Variable writing is handed to the generated variables adapter, which reads leaderboardName
    // and maxEntries from this instance.
    LeaderboardPlayerCenteredEntriesVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun toString(): kotlin.String {
    return "LeaderboardPlayerCenteredEntriesQuery(leaderboardName=$leaderboardName, maxEntries=$maxEntries)"
  }

  /**
   * This is the top of the parsed response; ngpLeaderboard is null when the response holds null
   * for that field.
   */
  data class Data(
    val ngpLeaderboard: NgpLeaderboard?,
  ) : Query.Data {
    override fun toString(): kotlin.String {
      return "Data(ngpLeaderboard=$ngpLeaderboard)"
    }

    override fun equals(other: Any?): Boolean {
      if (other !is Data) return false

      return ngpLeaderboard == other.ngpLeaderboard
    }

    /**
     * In Kotlin, hashCode on a nullable value yields 0 for null, so a Data with no leaderboard
     * hashes to 0.
     */
    override fun hashCode(): Int = ngpLeaderboard.hashCode()

    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * Lookup for a Leaderboard
   */
  data class NgpLeaderboard(
    /**
     * Meta type
     */
    val __typename: kotlin.String,
    val onNGPLeaderboard: OnNGPLeaderboard?,
  ) {
    override fun toString(): kotlin.String {
      return "NgpLeaderboard(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)"
    }

    override fun equals(other: Any?): Boolean {
      if (other !is NgpLeaderboard) return false

      return __typename == other.__typename && onNGPLeaderboard == other.onNGPLeaderboard
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + onNGPLeaderboard.hashCode()
      return result
    }

    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * Holds the fields selected by the inline fragment on NGPLeaderboard; playerCentricEntries is
   * the list requested with the maxEntries argument.
   */
  data class OnNGPLeaderboard(
    val name: kotlin.String,
    val playerCentricEntries: PlayerCentricEntries?,
  ) {
    override fun toString(): kotlin.String {
      return "OnNGPLeaderboard(name=$name, playerCentricEntries=$playerCentricEntries)"
    }

    override fun equals(other: Any?): Boolean {
      if (other !is OnNGPLeaderboard) return false

      return name == other.name && playerCentricEntries == other.playerCentricEntries
    }

    override fun hashCode(): Int {
      var result = name.hashCode()
      result = 31 * result + playerCentricEntries.hashCode()
      return result
    }

    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * Wraps the connection returned by playerCentricEntries; leaderboardEntries holds its page info
   * and entry edges as defined by the leaderboardEntries fragment.
   */
  data class PlayerCentricEntries(
    /**
     * Meta type
     */
    val __typename: kotlin.String,
    val leaderboardEntries: LeaderboardEntries?,
  ) {
    override fun toString(): kotlin.String {
      return "PlayerCentricEntries(__typename=$__typename, leaderboardEntries=$leaderboardEntries)"
    }

    override fun equals(other: Any?): Boolean {
      if (other !is PlayerCentricEntries) return false

      return __typename == other.__typename && leaderboardEntries == other.leaderboardEntries
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + leaderboardEntries.hashCode()
      return result
    }

    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  companion object {
    /**
     * This is the operation text sent to the server: the query followed by every fragment it
     * reaches. leaderboardEntries pulls in pageInfo and leaderboardEntry, and leaderboardEntry
     * pulls in publicUser. Each ${'$'} produces a literal dollar sign before a variable name.
     */
    val document: String =
        "query LeaderboardPlayerCenteredEntries(${'$'}leaderboardName: ID!, ${'$'}maxEntries: Int!) { ngpLeaderboard(leaderboardName: ${'$'}leaderboardName) { __typename ... on NGPLeaderboard { name playerCentricEntries(maxEntries: ${'$'}maxEntries) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
  }
}
