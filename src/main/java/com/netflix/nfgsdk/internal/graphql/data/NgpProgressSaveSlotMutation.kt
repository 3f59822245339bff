/*
 * Defines an Apollo GraphQL mutation that uploads a save slot's base64 data and reads back one of
 * three result shapes. The four constructor properties become the operation's variables through
 * the variables adapter, and the document string is sent with them. The response is parsed by the
 * response adapter into Data, whose NgpProgressSaveSlot holds one nullable field per
 * inline-fragment branch. rootField builds the selection tree from the selections delegate.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressSaveSlotMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressSaveSlotMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot
import com.netflix.nfgsdk.internal.graphql.data.fragment.SnapshotLite
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpProgressSaveSlotMutationSelections

data class NgpProgressSaveSlotMutation(
  val slotName: String,
  val snapShotId: String?,
  val base64Data: String,
  val crc: String?
) : Mutation<NgpProgressSaveSlotMutation.Data> {

  data class Data(
    val ngpProgress_saveSlot: NgpProgressSaveSlot?
  ) : Mutation.Data

  /**
   * Each on* field matches one "... on" branch in the document: conflict, success or validation
   * error.
   */
  data class NgpProgressSaveSlot(
    val __typename: String,
    val onNGPProgress_SlotConflictError: OnNGPProgress_SlotConflictError?,
    val onNGPProgress_SaveSlotSuccess: OnNGPProgress_SaveSlotSuccess?,
    val onNGPProgress_ValidationError: OnNGPProgress_ValidationError?,
  )

  data class OnNGPProgress_SlotConflictError(
    val currentSnapshot: CurrentSnapshot?
  )

  /**
   * Conflict results use the full snapshot fragment, which includes directDownload.base64Data, so
   * the server's current data comes back with the error.
   */
  data class CurrentSnapshot(
    val __typename: String,
    val snapshot: Snapshot,
  )

  data class OnNGPProgress_SaveSlotSuccess(
    val slot: Slot
  )

  data class Slot(
    val slotClientId: String,
    val currentSnapshot: CurrentSnapshot1,
  )

  /**
   * Success results use snapshotLite, which returns only id and createTimestamp, not the stored
   * data.
   */
  data class CurrentSnapshot1(
    val __typename: String,
    val snapshotLite: SnapshotLite,
  )

  data class OnNGPProgress_ValidationError(
    val description: String?
  )

  override fun document(): String = operationDocument

  override fun id(): String = OPERATION_ID

  override fun name(): String = OPERATION_NAME

  /**
   * The variables adapter writes slotName, snapShotId, base64Data and crc under the variable names
   * declared in operationDocument.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    NgpProgressSaveSlotMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = NgpProgressSaveSlotMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField {
    val builder = CompiledField.Builder("data", type = MutationType.type).apply {
      val selections = NgpProgressSaveSlotMutationSelections.root()

      selections(selections)
    }
    return builder.build()
  }

  companion object {

    const val OPERATION_ID: String = "1903c682-7de8-433a-870b-71fc780326c6"

    const val OPERATION_NAME: String = "NgpProgressSaveSlot"

    /**
     * ${'$'} produces a literal dollar sign in the Kotlin string. The document maps slotName to
     * slotClientId, snapShotId to currentSnapshotId and crc to crc32, and nests base64Data inside
     * a data object.
     */
    val operationDocument: String
      get() = "mutation NgpProgressSaveSlot(${'$'}slotName: ID!, ${'$'}snapShotId: ID, ${'$'}base64Data: String!, ${'$'}crc: String) { ngpProgress_saveSlot(data: { slotClientId: ${'$'}slotName currentSnapshotId: ${'$'}snapShotId crc32: ${'$'}crc data: { base64Data: ${'$'}base64Data }  } ) { __typename ... on NGPProgress_SlotConflictError { currentSnapshot { __typename ...snapshot } } ... on NGPProgress_SaveSlotSuccess { slot { slotClientId currentSnapshot { __typename ...snapshotLite } } } ... on NGPProgress_ValidationError { description } } }  fragment snapshot on NGPProgress_Snapshot { id createTimestamp directDownload { base64Data } }  fragment snapshotLite on NGPProgress_Snapshot { id createTimestamp }"
  }
}
