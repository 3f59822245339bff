/*
 * Builds the Apollo query that checks whether a UPI handle string is available. The response is
 * either an UPIHandleAvailable carrying a localized description, or an UPIHandleUnavailableError
 * carrying an alert. UpiHandleAvailability keeps __typename and one nullable holder per inline
 * fragment, so callers check which holder is present. Variables are written by
 * UpiHandleAvailabilityQueryAdapter, and the response is read by its Data adapter.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiHandleAvailabilityQueryAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.LocalizedStringFields
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

data class UpiHandleAvailabilityQuery(
  val handle: String,
) : Query<UpiHandleAvailabilityQuery.Data> {
  /**
   * Fixed operation identifier tied to the exact text of OPERATION_DOCUMENT.
   */
  override fun id(): String = "63b7d716-228e-4d5e-b01e-4f19d3d046ea"

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = "upiHandleAvailability"

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    // Writes the handle argument from this instance through the shared query adapter.
    UpiHandleAvailabilityQueryAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = UpiHandleAvailabilityQueryAdapter.Data.obj()

  /**
   * Builds the selections from the document string each time rootField is called, rather than from
   * a stored selection list.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type)
      .selections(selectionsOf(OPERATION_DOCUMENT))
      .build()

  data class Data(
    val upiHandleAvailability: UpiHandleAvailability?,
  ) : Query.Data

  /**
   * Both branch fields are nullable, so the __typename returned by the server decides which branch
   * a caller should read.
   */
  data class UpiHandleAvailability(
    val __typename: String,
    val onUPIHandleAvailable: OnUPIHandleAvailable?,
    val onUPIHandleUnavailableError: OnUPIHandleUnavailableError?,
  )

  data class OnUPIHandleAvailable(
    val localizedDescription: LocalizedDescription?,
  )

  /**
   * Pairs the requested __typename with the fields of the localizedStringFields fragment.
   */
  data class LocalizedDescription(
    val __typename: String,
    val localizedStringFields: LocalizedStringFields,
  )

  data class OnUPIHandleUnavailableError(
    val alert: Alert?,
  )

  /**
   * Wraps the alertFields fragment, whose title, message and action labels all reuse
   * localizedStringFields.
   */
  data class Alert(
    val __typename: String,
    val alertFields: AlertFields,
  )

  public companion object {
    /**
     * The GraphQL document sent to the server for this operation.
     */
    public val OPERATION_DOCUMENT: String = "query upiHandleAvailability(${'$'}handle: String!) { upiHandleAvailability(handle: ${'$'}handle) { __typename ... on UPIHandleAvailable { localizedDescription { __typename ...localizedStringFields } } ... on UPIHandleUnavailableError { alert { __typename ...alertFields } } } }  fragment localizedStringFields on LocalizedString { __typename value }  fragment alertFields on AlertDialog { title { __typename ...localizedStringFields } message { __typename ...localizedStringFields } errorCode dismissAction { label { __typename ...localizedStringFields } } secondaryAction { label { __typename ...localizedStringFields } } }"
  }
}
