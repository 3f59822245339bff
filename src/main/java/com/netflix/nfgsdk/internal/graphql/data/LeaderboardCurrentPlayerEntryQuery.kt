/*
 * Defines a GraphQL query that looks up one leaderboard by its leaderboardName, sent as a required
 * ID, and returns the current player's entry on it. Apollo serializes leaderboardName through the
 * variables adapter and parses the reply through the response adapter into nested value classes.
 * Data wraps an optional NgpLeaderboard. That holds the object's __typename and, through an inline
 * fragment, an optional OnNGPLeaderboard. OnNGPLeaderboard carries the leaderboard name and an
 * optional CurrentPlayerEntry, whose details come from the leaderboardEntry fragment. Every class
 * compares field by field and hashes nullable fields as 0 when they are null.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardCurrentPlayerEntryQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardCurrentPlayerEntryQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntry
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardCurrentPlayerEntryQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

class LeaderboardCurrentPlayerEntryQuery(
  val leaderboardName: String
) : Query<LeaderboardCurrentPlayerEntryQuery.Data> {
  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun id(): String = OPERATION_ID

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Writes leaderboardName as the single variable the document declares.
    LeaderboardCurrentPlayerEntryQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  public override fun adapter(): Adapter<Data> = LeaderboardCurrentPlayerEntryQuery_ResponseAdapter.Data.obj()

  /**
   * Roots the selection tree at "data" on the schema's query type, mirroring the field and
   * fragment structure of OPERATION_DOCUMENT.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
    .selections(selections = LeaderboardCurrentPlayerEntryQuerySelections.root())
    .build()
  
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LeaderboardCurrentPlayerEntryQuery) return false
        // Equality rests only on leaderboardName, so queries for the same leaderboard compare
        // equal.
        if (this.leaderboardName != other.leaderboardName) return false
    
    return true
  }

  public override fun hashCode(): Int {
        var result = leaderboardName.hashCode()
    
    return result
  }

  public override fun toString(): String = "LeaderboardCurrentPlayerEntryQuery(leaderboardName=$leaderboardName)"

  /**
   * __typename is always selected and non-null. onNGPLeaderboard holds the fields of the "... on
   * NGPLeaderboard" branch and is nullable, because in GraphQL that branch only applies when the
   * returned object is an NGPLeaderboard.
   */
  public class NgpLeaderboard(
    public val __typename: String,
    public val onNGPLeaderboard: OnNGPLeaderboard?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpLeaderboard) return false
            if (this.__typename != other.__typename) return false
      if (this.onNGPLeaderboard != other.onNGPLeaderboard) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = __typename.hashCode()
      // With onNGPLeaderboard null, the result is 31 times the __typename hash plus 0.
      result = 31 * result + (onNGPLeaderboard?.hashCode() ?: 0)
      
      return result
    }

    public override fun toString(): String = "NgpLeaderboard(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)" 
  }

  /**
   * Fields selected inside the inline fragment: name is non-null and currentPlayerEntry may be
   * absent.
   */
  public class OnNGPLeaderboard(
    public val name: String,
    public val currentPlayerEntry: CurrentPlayerEntry?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPLeaderboard) return false
            if (this.name != other.name) return false
      if (this.currentPlayerEntry != other.currentPlayerEntry) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = name.hashCode()
      result = 31 * result + (currentPlayerEntry?.hashCode() ?: 0)
      
      return result
    }

    public override fun toString(): String = "OnNGPLeaderboard(name=$name, currentPlayerEntry=$currentPlayerEntry)"
  }

  /**
   * leaderboardEntry holds the spread leaderboardEntry fragment, which is declared on
   * NGPLeaderboard_Entry. It is typed nullable here, while __typename is always present.
   */
  public class CurrentPlayerEntry(
    public val __typename: String,
    public val leaderboardEntry: LeaderboardEntry?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is CurrentPlayerEntry) return false
            if (this.__typename != other.__typename) return false
      if (this.leaderboardEntry != other.leaderboardEntry) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = __typename.hashCode()
      result = 31 * result + (leaderboardEntry?.hashCode() ?: 0)
      
      return result
    }

    override fun toString(): String = "CurrentPlayerEntry(__typename=$__typename, leaderboardEntry=$leaderboardEntry)"
  }

  public companion object {
    public const val OPERATION_ID: String = "d760c83b-08f3-49bb-be0e-631a207a23ee"

    public val OPERATION_DOCUMENT: String
      get() = "query LeaderboardCurrentPlayerEntry(\$leaderboardName: ID!) { ngpLeaderboard(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name currentPlayerEntry { __typename ...leaderboardEntry } } } }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }" 

    public const val OPERATION_NAME: String = "LeaderboardCurrentPlayerEntry"
  }

  /**
   * ngpLeaderboard is nullable, so a null lookup result parses to a Data whose only field is null.
   */
  public class Data(
    public val ngpLeaderboard: NgpLeaderboard?,
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
            if (this.ngpLeaderboard != other.ngpLeaderboard) return false
      
      return true
    }

    public override fun hashCode(): Int {
            // A null ngpLeaderboard hashes to 0.
            var result = ngpLeaderboard?.hashCode() ?: 0
      
      return result
    }

    public override fun toString(): String = "Data(ngpLeaderboard=$ngpLeaderboard)"
  }
}
