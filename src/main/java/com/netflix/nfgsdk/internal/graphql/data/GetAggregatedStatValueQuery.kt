/*
 * Fetches one aggregated stat value by name through a GraphQL query and turns the JSON reply into
 * typed objects. Each instance carries the stat name. serializeVariables passes that name to the
 * variables adapter, which writes it as $aggregatedStatName. document() supplies the query text,
 * while adapter() and rootField() let Apollo parse the response into Data, whose nullable field
 * wraps the stat outcome fragment. Equality and hashing depend only on the stat name, so two
 * queries for the same stat compare equal.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.GetAggregatedStatValueQueryAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.GetAggregatedStatValueQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AggregatedStatOutcome
import com.netflix.nfgsdk.internal.graphql.data.selections.GetAggregatedStatValueSelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRootType

class GetAggregatedStatValueQuery(val aggregatedStatName: String) : Query<GetAggregatedStatValueQuery.Data> {
  /**
   * Fixed operation identifier, returned unchanged whatever the stat name is.
   */
  override fun id(): String = "b932979a-2515-41a3-a509-21aaa38e0c04"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "GetAggregatedStatValue"

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // withDefaultValues is not used here; the adapter writes the variables from this query's
    // aggregatedStatName.
    GetAggregatedStatValueQueryVariablesAdapter.serialize(writer, this, customScalarAdapters)
  }

  /**
   * obj() wraps the data adapter so it reads a JSON object, and the response's data object is
   * parsed into Data through it.
   */
  override fun adapter(): Adapter<Data> =
    GetAggregatedStatValueQueryAdapter.GetAggregatedStatValueDataAdapter.obj()

  /**
   * Describes the expected response shape for Apollo: a field named data of the query root type,
   * with the selections object listing what is read below it.
   */
  override fun rootField(): CompiledField {
    return CompiledField.Builder(
      name = "data",
      type = QueryRootType.type
    )
      .selections(GetAggregatedStatValueSelections.rootSelections)
      .build()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetAggregatedStatValueQuery) return false

    if (aggregatedStatName != other.aggregatedStatName) return false

    return true
  }

  override fun hashCode(): Int {
    var result = 0
    // Because result starts at 0, the hash equals aggregatedStatName.hashCode(); a name whose
    // hashCode is 7 gives 31*0+7 = 7.
    result = 31 * result + aggregatedStatName.hashCode()
    return result
  }

  override fun toString(): String = "GetAggregatedStatValueQuery(aggregatedStatName=$aggregatedStatName)"

  /**
   * Result of ngpStat_aggregatedStatValue. Per the fragment in OPERATION_DOCUMENT, the outcome is
   * either a success carrying statDefinitionName and aggregatedStatValueAsInt, or an
   * unknown-definition or not-found error identified by __typename.
   */
  class NgpStatAggregatedStatValue(
    val __typename: String,
    val aggregatedStatOutcome: AggregatedStatOutcome
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpStatAggregatedStatValue) return false
      if (__typename != other.__typename) return false
      if (aggregatedStatOutcome != other.aggregatedStatOutcome) return false

      return true
    }

    override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + aggregatedStatOutcome.hashCode()
      return result
    }

    override fun toString(): String =
      "NgpStat_aggregatedStatValue(__typename=$__typename, aggregatedStatOutcome=$aggregatedStatOutcome)"
  }

  /**
   * The field is nullable, so a null from the server is kept as null, and hashCode then returns 0.
   */
  class Data(
    val ngpStatAggregatedStatValue: NgpStatAggregatedStatValue?
  ) : Query.Data {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (ngpStatAggregatedStatValue != other.ngpStatAggregatedStatValue) return false

      return true
    }

    override fun hashCode(): Int {
      return ngpStatAggregatedStatValue?.hashCode() ?: 0
    }

    override fun toString(): String = "Data(ngpStat_aggregatedStatValue=$ngpStatAggregatedStatValue)"
  }

  companion object {
    /**
     * The fragment is defined in the same text as the query that spreads it. $aggregatedStatName
     * is typed ID!, so it must be non-null, and it is sent as statDefinitionName.
     */
    val OPERATION_DOCUMENT: String
      get() = "query GetAggregatedStatValue(\$aggregatedStatName: ID!) { ngpStat_aggregatedStatValue(statDefinitionName: \$aggregatedStatName) { __typename ...aggregatedStatOutcome } }  fragment aggregatedStatOutcome on NGPStat_StatValueOutcome { __typename ... on NGPStat_StatValueSuccess { statDefinitionName aggregatedStatValueAsInt } ... on NGPStat_UnknownStatDefinitionError { __typename } ... on NGPStat_StatValueNotFoundError { __typename } }"
  }
}
