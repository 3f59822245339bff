/*
 * Describes a GraphQL query that fetches one leaderboard by name, along with its total player
 * entries and recurring start dates. The Apollo client sends the Document text with the
 * leaderboardName variable written by LeaderboardInfoVariables. It then parses the reply with
 * LeaderboardInfoAdapters into nested Data, NgpLeaderboard, OnNGPLeaderboard and RecurringState
 * objects, while rootField links the same shape to LeaderboardInfoSelections.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardInfoAdapters
import com.netflix.nfgsdk.internal.graphql.data.adapters.LeaderboardInfoVariables
import com.netflix.nfgsdk.internal.graphql.data.fragment.RecurringStateEntries
import com.netflix.nfgsdk.internal.graphql.data.delegates.LeaderboardInfoSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

data class LeaderboardInfoQuery(
    val leaderboardName: String
) : Query<LeaderboardInfoQuery.Data> {
  override fun adapter(): Adapter<Data> = LeaderboardInfoAdapters.Data.obj()


  override fun document(): String =
      Document.text()

  override fun id(): String =
      "453e4072-362e-45b1-b7b8-c7096397ec21"

  override fun name(): String = "LeaderboardInfo"

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = QueryType.type
  ).selections(
      selections = LeaderboardInfoSelections.selections
  ).build()

  /**
   * Writes leaderboardName as $leaderboardName, which the query text declares as a non-null ID, so
   * the Kotlin property is a non-null String.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) = LeaderboardInfoVariables.serialize(
      writer = writer,
      customScalarAdapters = customScalarAdapters,
      value = this
  )

  companion object Document {
    // Leaderboard fields are selected only inside an inline fragment on NGPLeaderboard, and the
    // dates through the recurringStateEntries fragment spread, which is why OnNGPLeaderboard and
    // RecurringStateEntries appear as nested classes below.
    fun text(): String =
        "query LeaderboardInfo(\$leaderboardName: ID!) { ngpLeaderboard(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name totalPlayerEntries recurringState { __typename ...recurringStateEntries } } } }  fragment recurringStateEntries on NGPLeaderboard_RecurringState { nextStartDate startDate }"
  }

  data class RecurringState(
    val __typename: String,
    val recurringStateEntries: RecurringStateEntries,
  ) {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  data class OnNGPLeaderboard(
    val name: String,
    val totalPlayerEntries: Int?,
    val recurringState: RecurringState?,
  ) {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  /**
   * onNGPLeaderboard holds the inline fragment's fields, which apply only when __typename names
   * NGPLeaderboard.
   */
  data class NgpLeaderboard(
    val __typename: String,
    val onNGPLeaderboard: OnNGPLeaderboard?,
  ) {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }

  data class Data(
    val ngpLeaderboard: NgpLeaderboard?,
  ) : Query.Data {
    companion object {
      const val FIELD_COUNT: Int = 8
    }
  }
}
