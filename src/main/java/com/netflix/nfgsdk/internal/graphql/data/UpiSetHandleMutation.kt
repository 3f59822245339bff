/*
 * Describes a GraphQL mutation that sets a UPI handle from the single required $handle variable
 * and decodes one of four result types. Those are a success carrying the handle, or a validation,
 * moderation or unavailable error carrying an alert dialog. Each result type maps to one nullable
 * on-field of UpiSetHandle, which mirrors one inline fragment of the document. __typename names
 * the type actually returned. Requests are built and decoded through the same id, document,
 * variables adapter and response adapter hooks used by the other operations here.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiSetHandleMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.UpiSetHandleMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.graphql.data.selections.UpiSetHandleMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/**
 * Mutation that sets a UPI handle.
 */
data class UpiSetHandleMutation(
  val handle: String
) : Mutation<UpiSetHandleMutation.Data> {
  /**
   * Fixed identifier string, the same for every instance regardless of handle.
   */
  override fun id(): String {
    return "dc81ba66-bc83-4a43-a2c0-1b756afb3fac"
  }

  override fun document(): String {
    return OPERATION_DOCUMENT
  }

  override fun name(): String {
    return "upiSetHandle"
  }

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaults: Boolean) {
    // Writes handle, the only variable, through the variables adapter.
    UpiSetHandleMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = UpiSetHandleMutationResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  ).selections(UpiSetHandleMutationSelections.root()
  ).build()

  /**
   * upiSetHandle is null when the response gives no value for the root field.
   */
  data class Data(
    val upiSetHandle: UpiSetHandle?
  ) : Mutation.Data

  /**
   * The four on-fields match the four `... on` branches in the document. Callers tell the outcome
   * by which one is set, or by __typename.
   */
  data class UpiSetHandle(
    val __typename: String,
    val onUPISetHandleSuccess: OnUPISetHandleSuccess?,
    val onUPIHandleValidationError: OnUPIHandleValidationError?,
    val onUPIHandleModerationError: OnUPIHandleModerationError?,
    val onUPIHandleUnavailableError: OnUPIHandleUnavailableError?
  )

  /**
   * Both handle and its fullHandle are nullable, so a success reply may still carry no full handle
   * string.
   */
  data class OnUPISetHandleSuccess(
    val handle: Handle?
  )

  data class Handle(
    val __typename: String,
    val fullHandle: String?
  )

  data class OnUPIHandleValidationError(
    val __typename: String,
    val alert: Alert?
  )

  /**
   * Alert, Alert1 and Alert2 have the same shape but are separate types, one for each error
   * branch. Each wraps the shared AlertFields fragment with its title, message, error code and
   * actions.
   */
  data class Alert(
    val __typename: String,
    val alertFields: AlertFields
  )

  data class OnUPIHandleModerationError(
    val __typename: String,
    val alert: Alert1?
  )

  data class Alert1(
    val __typename: String,
    val alertFields: AlertFields
  )

  data class OnUPIHandleUnavailableError(
    val __typename: String,
    val alert: Alert2?
  )

  data class Alert2(
    val __typename: String,
    val alertFields: AlertFields
  )

  companion object {
    /**
     * Rebuilt on every read. Unlike the account upgrade operation, this document takes no locale;
     * localizedStringFields selects value with no arguments.
     */
    val OPERATION_DOCUMENT: String
      get() = buildString {
        append("mutation upiSetHandle(\$handle: String!) { upiSetHandle(handle: \$handle) { __typename ... on UPISetHandleSuccess { handle { __typename fullHandle } } ... on UPIHandleValidationError { __typename alert { __typename ...alertFields } } ... on UPIHandleModerationError { __typename alert { __typename ...alertFields } } ... on UPIHandleUnavailableError { __typename alert { __typename ...alertFields } } } }  fragment localizedStringFields on LocalizedString { __typename value }  fragment alertFields on AlertDialog { title { __typename ...localizedStringFields } message { __typename ...localizedStringFields } errorCode dismissAction { label { __typename ...localizedStringFields } } secondaryAction { label { __typename ...localizedStringFields } } }")
      }
  }
}
