/*
 * Builds the selection trees of the cloud-save slot operations: read one slot, save, delete, and
 * list slot ids. Each result field is read through __typename plus one inline fragment per
 * outcome. The validation-error and slot-conflict fragments are shared vals, reused across
 * operations. Arguments hold CompiledVariable values, nested in maps where an input object is
 * passed. The objects at the end call a builder on each root() call, so every call returns a new
 * list.
 */
package com.netflix.nfgsdk.internal.graphql.data.delegates

import com.apollographql.apollo.api.CompiledArgument
import com.apollographql.apollo.api.CompiledArgumentDefinition
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CompiledFragment
import com.apollographql.apollo.api.CompiledSelection
import com.apollographql.apollo.api.CompiledType
import com.apollographql.apollo.api.CompiledVariable
import com.apollographql.apollo.api.ObjectType
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.notNull
import com.netflix.nfgsdk.internal.graphql.data.type.IdScalarType
import com.netflix.nfgsdk.internal.graphql.data.type.StringScalarType

/** The progress (cloud-save) documents as compiled fields. */
internal object ProgressSelectionParts {
  private fun t(name: String) = ObjectType.Builder(name).build()

  /**
   * args follows the vararg, so callers must name it; each value goes into its argument unchanged,
   * whether it is a variable or a nested map.
   */
  fun f(name: String, type: CompiledType, vararg sub: CompiledSelection, args: Map<String, Any?> = emptyMap()) =
    CompiledField.Builder(name, type).selections(sub.toList())
      .arguments(args.map { (arg, v) -> CompiledArgument.Builder(CompiledArgumentDefinition.Builder(arg).build()).value(v).build() }).build()

  private fun on(type: String, vararg sub: CompiledSelection) = CompiledFragment.Builder(type, listOf(type)).selections(sub.toList()).build()

  private val typename = f("__typename", StringScalarType.type.notNull())
  private val id = f("id", IdScalarType.type.notNull())
  private val created = f("createTimestamp", StringScalarType.type)
  private val snapshot = t("NGPProgress_Snapshot")
  /**
   * The full snapshot adds the base64 payload under directDownload; both read's slot fragment and
   * the conflict fragment select it.
   */
  private val full = f("currentSnapshot", snapshot, typename, id, created, f("directDownload", t("NGPProgress_DirectDownload"), f("base64Data", StringScalarType.type)))
  val invalid = on("NGPProgress_ValidationError", f("description", StringScalarType.type))
  val conflict = on("NGPProgress_SlotConflictError", full)
  val slotId = f("slotClientId", IdScalarType.type.notNull())

  /**
   * The slotClientId argument reads the query's $slotName variable.
   */
  fun read() = listOf(f("ngpProgress_slot", t("NGPProgress_SlotResult"), typename, on("NGPProgress_Slot", slotId, full), invalid,
    args = mapOf("slotClientId" to CompiledVariable("slotName"))))

  /**
   * Wraps the fields in one data input object, so input("a" to x) gives data: { a: x }.
   */
  private fun input(vararg fields: Pair<String, Any?>) = mapOf("data" to mapOf(*fields))

  /**
   * Success returns the slot and its new snapshot without the payload, which the input nests one
   * level down as data.data.base64Data.
   */
  fun save() = listOf(f("ngpProgress_saveSlot", t("NGPProgress_SaveSlotResult"), typename, conflict,
    on("NGPProgress_SaveSlotSuccess", f("slot", t("NGPProgress_Slot").notNull(), slotId, f("currentSnapshot", snapshot, typename, id, created))), invalid,
    args = input("slotClientId" to CompiledVariable("slotName"), "currentSnapshotId" to CompiledVariable("snapShotId"),
      "crc32" to CompiledVariable("crc"), "data" to mapOf("base64Data" to CompiledVariable("base64Data")))))

  /**
   * A successful delete returns the slot id and the id of the slot's last snapshot.
   */
  fun delete() = listOf(f("ngpProgress_deleteSlot", t("NGPProgress_DeleteSlotResult"), typename, conflict,
    on("NGPProgress_DeleteSlotSuccess", slotId, f("lastSnapshotId", IdScalarType.type.notNull())), invalid,
    args = input("slotClientId" to CompiledVariable("slotName"), "currentSnapshotId" to CompiledVariable("snapShotId"))))

  /**
   * A nullable list of non-null slots, each with only its client id.
   */
  fun ids() = listOf(f("ngpProgress_slots", t("NGPProgress_Slot").notNull().list(), slotId))
}

object NgpProgressReadSlotQuerySelections { fun root() = ProgressSelectionParts.read() }
object NgpProgressSaveSlotMutationSelections { fun root() = ProgressSelectionParts.save() }
object NgpProgressDeleteSlotMutationSelections { fun root() = ProgressSelectionParts.delete() }
object NgpProgressSlotIdsQuerySelections { fun root() = ProgressSelectionParts.ids() }
