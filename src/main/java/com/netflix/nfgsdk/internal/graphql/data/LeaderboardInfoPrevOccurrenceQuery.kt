/*
 * Defines a GraphQL query that fetches the previous occurrence of a leaderboard named by the
 * required ID variable leaderboardName. It selects the leaderboard's name, its total player count
 * and its recurring-state dates. Apollo writes the variable through the variables adapter and
 * builds the result through the response adapter. The result is a nesting of value classes: Data,
 * then NgpLeaderboardPreviousOccurrence, then OnNGPLeaderboard, then RecurringState, which wraps
 * the recurringStateEntries fragment carrying nextStartDate and startDate. The Kotlin property
 * ngpLeaderboardPreviousOccurrence stands for the JSON field ngpLeaderboard_previousOccurrence,
 * and Data's toString prints the JSON spelling. Every class compares field by field, so equal
 * responses compare equal and hash alike.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardInfoPrevOccurrenceQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardInfoPrevOccurrenceQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.RecurringStateEntries
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardInfoPrevOccurrenceQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

class LeaderboardInfoPrevOccurrenceQuery(
  val leaderboardName: String
) : Query<LeaderboardInfoPrevOccurrenceQuery.Data> {
  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun id(): String = OPERATION_ID

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // Writes leaderboardName as the only variable the document declares.
    LeaderboardInfoPrevOccurrenceQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  public override fun adapter(): Adapter<Data> = LeaderboardInfoPrevOccurrenceQuery_ResponseAdapter.Data.obj()

  /**
   * The root field "data" on the query type carries the selection tree that matches
   * OPERATION_DOCUMENT.
   */
  public override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
    .selections(selections = LeaderboardInfoPrevOccurrenceQuerySelections.root())
    .build()
  
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LeaderboardInfoPrevOccurrenceQuery) return false
        // Only leaderboardName decides equality and the hash.
        if (this.leaderboardName != other.leaderboardName) return false
    
    return true
  }

  public override fun hashCode(): Int {
        var result = leaderboardName.hashCode()
    
    return result
  }

  public override fun toString(): String = "LeaderboardInfoPrevOccurrenceQuery(leaderboardName=$leaderboardName)"

  /**
   * __typename is always present. onNGPLeaderboard holds the "... on NGPLeaderboard" branch and is
   * nullable, since GraphQL fills that branch only for a matching object type.
   */
  public class NgpLeaderboardPreviousOccurrence(
    public val __typename: String,
    public val onNGPLeaderboard: OnNGPLeaderboard?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpLeaderboardPreviousOccurrence) return false
            if (this.__typename != other.__typename) return false
      if (this.onNGPLeaderboard != other.onNGPLeaderboard) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = __typename.hashCode()
      result = 31 * result + (onNGPLeaderboard?.hashCode() ?: 0)
      
      return result
    }

    /**
     * Prints the underscore name from the GraphQL field, not the Kotlin class name.
     */
    public override fun toString(): String = "NgpLeaderboard_previousOccurrence(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)" 

    companion object {
      const val VERSION: Int = 8
    }
  }

  /**
   * name is non-null, while totalPlayerEntries and recurringState may both be null in a response.
   */
  public class OnNGPLeaderboard(
    public val name: String,
    public val totalPlayerEntries: Int?,
    public val recurringState: RecurringState?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPLeaderboard) return false
            if (this.name != other.name) return false
      if (this.totalPlayerEntries != other.totalPlayerEntries) return false
      if (this.recurringState != other.recurringState) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = name.hashCode()
      result = 31 * result + (totalPlayerEntries?.hashCode() ?: 0)
      // Null fields contribute 0. For example, with totalPlayerEntries 5 and recurringState null,
      // the result is (31*nameHash+5)*31.
      result = 31 * result + (recurringState?.hashCode() ?: 0)
      
      return result
    }

    public override fun toString(): String = "OnNGPLeaderboard(name=$name, totalPlayerEntries=$totalPlayerEntries, recurringState=$recurringState)" 

    companion object {
      const val VERSION: Int = 8
    }
  }

  /**
   * Unlike the other fragment holders in these queries, recurringStateEntries is non-null, so its
   * hash is used directly without a null fallback.
   */
  public class RecurringState(
    public val __typename: String,
    public val recurringStateEntries: RecurringStateEntries,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RecurringState) return false
            if (this.__typename != other.__typename) return false
      if (this.recurringStateEntries != other.recurringStateEntries) return false
      
      return true
    }

    public override fun hashCode(): Int {
            var result = __typename.hashCode()
      result = 31 * result + recurringStateEntries.hashCode()
      
      return result
    }

    override fun toString(): String = "RecurringState(__typename=$__typename, recurringStateEntries=$recurringStateEntries)"

    companion object {
      const val VERSION: Int = 8
    }
  }

  companion object {
    const val OPERATION_ID: String = "92458295-5165-44b0-b96b-0f9a42c483c8"

    val OPERATION_DOCUMENT: String
      get() = "query LeaderboardInfoPrevOccurrence(\$leaderboardName: ID!) { ngpLeaderboard_previousOccurrence(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name totalPlayerEntries recurringState { __typename ...recurringStateEntries } } } }  fragment recurringStateEntries on NGPLeaderboard_RecurringState { nextStartDate startDate }" 

    const val OPERATION_NAME: String = "LeaderboardInfoPrevOccurrence"
  }

  /**
   * The only top-level field, nullable, so a missing previous occurrence parses to a Data holding
   * null.
   */
  public class Data(
    public val ngpLeaderboardPreviousOccurrence: NgpLeaderboardPreviousOccurrence?,
  ) : Query.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
            if (this.ngpLeaderboardPreviousOccurrence != other.ngpLeaderboardPreviousOccurrence) return false
      
      return true
    }

    public override fun hashCode(): Int {
            // A null previous occurrence hashes to 0.
            var result = ngpLeaderboardPreviousOccurrence?.hashCode() ?: 0
      
      return result
    }

    public override fun toString(): String = "Data(ngpLeaderboard_previousOccurrence=$ngpLeaderboardPreviousOccurrence)"

    companion object {
      const val VERSION: Int = 8
    }
  }
}
