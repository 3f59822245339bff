/*
 * Defines a GraphQL mutation that deletes the progress slot named by slotName, passing snapShotId
 * through as the slot's current snapshot id. The runtime sends the document, and the variables
 * adapter writes both constructor values. The response adapter then builds Data, whose result
 * holds one nullable field per result type named in the document: slot conflict, delete success
 * and validation error. __typename tells which result type the server returned. The typealias at
 * the end lets callers use the operation's own name for this class.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressDeleteSlotMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressDeleteSlotMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpProgressDeleteSlotMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.SnapshotFragment
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema

/**
 * Mutation that deletes a progress slot.
 */
class CpuMetricsCollectorInitializer(
  val slotName: String,
  val snapShotId: String?,
) : Mutation<CpuMetricsCollectorInitializer.Data> {
  companion object {
    const val OPERATION_ID: String =
        "c276f430-075a-47f3-a0f2-a96e945be064"

    /**
     * The dollar signs are escaped so that Kotlin keeps them as GraphQL variables instead of
     * interpolating them. On a conflict, the response carries the server's current snapshot,
     * including its base64 download data.
     */
    val OPERATION_DOCUMENT: String =
        "mutation NgpProgressDeleteSlot(\$slotName: ID!, \$snapShotId: ID) { ngpProgress_deleteSlot(data: { slotClientId: \$slotName currentSnapshotId: \$snapShotId } ) { __typename ... on NGPProgress_SlotConflictError { currentSnapshot { __typename ...snapshot } } ... on NGPProgress_DeleteSlotSuccess { slotClientId lastSnapshotId } ... on NGPProgress_ValidationError { description } } }  fragment snapshot on NGPProgress_Snapshot { id createTimestamp directDownload { base64Data } }"

    const val OPERATION_NAME: String = "NgpProgressDeleteSlot"
  }

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
      withDefaultValues: Boolean) {
    NgpProgressDeleteSlotMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = NgpProgressDeleteSlotMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = LoggingSchema.type
  ).selections(
    NgpProgressDeleteSlotMutationSelections.root()
  ).build()

  /**
   * Instances are equal exactly when both variables match, so two requests to delete the same slot
   * at the same snapshot compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CpuMetricsCollectorInitializer) return false

    if (this.slotName != other.slotName) return false
    if (this.snapShotId != other.snapShotId) return false

    return true
  }

  override fun hashCode(): Int {
    var result = slotName.hashCode()
    // A null snapShotId adds 0, so the hash becomes 31 * slotName.hashCode().
    result = 31 * result + (snapShotId?.hashCode() ?: 0)
    return result
  }

  /**
   * Uses the typealias name rather than the class name.
   */
  override fun toString(): String =
      "NgpProgressDeleteSlotMutation(slotName=$slotName, snapShotId=$snapShotId)"

  /**
   * These response classes are data classes, so Kotlin derives equals, hashCode and toString from
   * their constructor fields.
   */
  data class Data(
    val ngpProgress_deleteSlot: NgpProgress_deleteSlot?,
  ) : Mutation.Data

  /**
   * Apollo sets an inline-fragment field only when __typename matches its type condition. The
   * branches that don't match stay null.
   */
  data class NgpProgress_deleteSlot(
    val __typename: String,
    val onNGPProgress_SlotConflictError: OnNGPProgress_SlotConflictError?,
    val onNGPProgress_DeleteSlotSuccess: OnNGPProgress_DeleteSlotSuccess?,
    val onNGPProgress_ValidationError: OnNGPProgress_ValidationError?,
  )

  /**
   * currentSnapshot is nullable, so a conflict result may come without snapshot data.
   */
  data class OnNGPProgress_SlotConflictError(
    val currentSnapshot: CurrentSnapshot?,
  )

  data class CurrentSnapshot(
    val __typename: String,
    val snapshot: SnapshotFragment,
  )

  data class OnNGPProgress_DeleteSlotSuccess(
    val slotClientId: String,
    val lastSnapshotId: String,
  )

  data class OnNGPProgress_ValidationError(
    val description: String?,
  )
}

/**
 * Gives this class the operation's name, which matches the one printed by toString.
 */
typealias NgpProgressDeleteSlotMutation = CpuMetricsCollectorInitializer
