/*
 * Builds an Apollo GraphQL query that fetches an earlier page of entries for one named
 * leaderboard, paging with the nullable last and before variables. An instance carries those
 * variables. Apollo reads document(), id() and name() to send the operation, writes the variables
 * through serializeVariables, and parses the reply with adapter(). The parsed Data tree nests
 * ngpLeaderboard, then its NGPLeaderboard inline-fragment fields, then moreEntries, which wraps
 * the shared leaderboardEntries fragment.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardMoreEntriesBackwardAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardMoreEntriesBackwardQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

public data class LeaderboardMoreEntriesBackwardQuery(
  public val leaderboardName: String,
  public val last: Int?,
  public val before: String?,
) : Query<LeaderboardMoreEntriesBackwardQuery.Data> {
  /**
   * The response is parsed by the generated Data adapter, and obj() wraps it to read a JSON
   * object; the result type is the Data class below.
   */
  public override fun adapter(): Adapter<Data> = LeaderboardMoreEntriesBackwardAdapter.Data.obj()

  public override fun document(): String = DOCUMENT

  public override fun id(): String = OPERATION_ID

  public override fun name(): String = OPERATION_NAME

  /**
   * Describes the compiled selection set rooted at the Query type, which Apollo uses when reading
   * and writing its normalized cache.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = QueryType.type
  ).selections(LeaderboardSelections.__root).build()

  /**
   * withKeys is not passed on, so the generated variables adapter alone decides how
   * leaderboardName, last and before are written.
   */
  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withKeys: Boolean): Unit {
    LeaderboardMoreEntriesBackwardQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters)
  }

  public data class Data(
    public val ngpLeaderboard: NgpLeaderboard?,
  ) : Query.Data

  /**
   * onNGPLeaderboard holds the fields selected by "... on NGPLeaderboard", and __typename names
   * the concrete type the server returned.
   */
  public data class NgpLeaderboard(
    public val __typename: String,
    public val onNGPLeaderboard: OnNGPLeaderboard?,
  )

  public data class OnNGPLeaderboard(
    public val name: String,
    public val moreEntries: MoreEntries?,
  )

  public data class MoreEntries(
    public val __typename: String,
    public val leaderboardEntries: LeaderboardEntries,
  )

  public companion object {
    /**
     * The query text has all four fragments it spreads appended, because leaderboardEntries
     * spreads pageInfo and leaderboardEntry, and leaderboardEntry spreads publicUser.
     */
    public const val DOCUMENT: String =
        "query LeaderboardMoreEntriesBackward(\$leaderboardName: ID!, \$last: Int, \$before: String) { ngpLeaderboard(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name moreEntries(last: \$last, before: \$before) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"

    /**
     * Returned by id(), so Apollo can identify this operation without sending the full document
     * text.
     */
    public const val OPERATION_ID: String = "b69d203a-12c4-4e61-82dd-b60f0e7d7976"

    public const val OPERATION_NAME: String = "LeaderboardMoreEntriesBackward"
  }
}
