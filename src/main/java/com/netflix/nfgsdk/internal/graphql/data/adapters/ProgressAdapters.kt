/*
 * Reads and writes the save-slot documents: reading one slot, saving a snapshot, deleting a slot
 * and listing slot ids. Every adapter here is built with fields, which takes the parts, a values
 * function that flattens a model into the same order, and a builder that rebuilds the model from a
 * positional list; the three must agree index by index. Variables go out through strings, which
 * writes each pair as a nullable string. The SnapshotAdapters fragments are shared by the read,
 * save and delete responses.
 */
package com.netflix.nfgsdk.internal.graphql.data.adapters

import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.list
import com.apollographql.apollo.api.nullable
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.CpuMetricsCollectorInitializer as Delete
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressReadSlotQuery as Read
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSaveSlotMutation as Save
import com.netflix.nfgsdk.internal.graphql.data.NgpProgressSlotIdsQuery as Ids
import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot
import com.netflix.nfgsdk.internal.graphql.data.fragment.SnapshotLite

/**
 * Shared by every model here that opens with __typename; in each of those builders it is read back
 * as it[0] as String.
 */
private val typename = key("__typename", StringAdapter)
/**
 * Type names that select a spread: INVALID is used by read, save and delete, CONFLICT by save and
 * delete, SLOT only by read.
 */
private const val SLOT = "NGPProgress_Slot"
private const val CONFLICT = "NGPProgress_SlotConflictError"
private const val INVALID = "NGPProgress_ValidationError"

/** The snapshot fragments of the progress documents. */
object SnapshotAdapters {
  /**
   * base64Data may be null, so the builder casts it as String?; snapshot below reads this object
   * through nullableObj.
   */
  private val download = fields<Snapshot.DirectDownload>(key("base64Data", NullableStringAdapter), values = { listOf(it.base64Data) }) { Snapshot.DirectDownload(it[0] as String?) }
  /**
   * Three parts, so the builder reads it[0] as the id, it[1] as the nullable timestamp and it[2]
   * as the nullable download, in the same order as values.
   */
  val snapshot = fields<Snapshot>(key("id", StringAdapter), key("createTimestamp", NullableStringAdapter), key("directDownload", download.nullableObj()),
    values = { listOf(it.id, it.createTimestamp, it.directDownload) }) { Snapshot(it[0] as String, it[1] as String?, it[2] as Snapshot.DirectDownload?) }
  /**
   * Same id and timestamp as snapshot without the download; the save-success slot reads this
   * lighter form.
   */
  val snapshotLite = fields<SnapshotLite>(key("id", StringAdapter), key("createTimestamp", NullableStringAdapter),
    values = { listOf(it.id, it.createTimestamp) }) { SnapshotLite(it[0] as String, it[1] as String?) }
}

/**
 * Writes each pair as a name and then a value through NullableStringAdapter, so a null is written
 * as JSON null instead of being skipped, and no Optional handling applies. For example,
 * ("slotName" to "s1", "snapShotId" to null) writes slotName "s1" and snapShotId null.
 */
private fun JsonWriter.strings(vararg values: Pair<String, String?>) = values.forEach { (k, v) -> name(k); NullableStringAdapter.toJson(this, CustomScalarAdapters.Empty, v) }

object NgpProgressReadSlotQuery_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Read, customScalarAdapters: CustomScalarAdapters) = writer.strings("slotName" to value.slotName)
}

object NgpProgressReadSlotQuery_ResponseAdapter {
  /**
   * The builder casts the spread with no type name as a non-null Snapshot, unlike the nullable
   * casts used for type-named spreads.
   */
  private val current = fields<Read.CurrentSnapshot>(typename, spread(null, SnapshotAdapters.snapshot), values = { listOf(it.__typename, it.snapshot) }) { Read.CurrentSnapshot(it[0] as String, it[1] as Snapshot) }
  /**
   * Both slotClientId and the current snapshot are required, and obj(true) buffers the snapshot
   * object before it is read.
   */
  private val onSlot = fields<Read.OnNGPProgress_Slot>(key("slotClientId", StringAdapter), key("currentSnapshot", current.obj(true)),
    values = { listOf(it.slotClientId, it.currentSnapshot) }) { Read.OnNGPProgress_Slot(it[0] as String, it[1] as Read.CurrentSnapshot) }
  private val onInvalid = fields<Read.OnNGPProgress_ValidationError>(key("description", NullableStringAdapter), values = { listOf(it.description) }) { Read.OnNGPProgress_ValidationError(it[0] as String?) }
  /**
   * Both type-named spreads are cast as nullable, so either result type builds; the order
   * __typename, slot, validation must match both values and the builder's indices.
   */
  private val slot = fields<Read.NgpProgress_slot>(typename, spread(SLOT, onSlot), spread(INVALID, onInvalid),
    values = { listOf(it.__typename, it.onNGPProgress_Slot, it.onNGPProgress_ValidationError) }) {
    Read.NgpProgress_slot(it[0] as String, it[1] as Read.OnNGPProgress_Slot?, it[2] as Read.OnNGPProgress_ValidationError?)
  }
  val Data = fields<Read.Data>(key("ngpProgress_slot", slot.nullableObj()), values = { listOf(it.ngpProgress_slot) }) { Read.Data(it[0] as Read.NgpProgress_slot?) }
}

object NgpProgressSaveSlotMutation_VariablesAdapter {
  /**
   * All four values, including crc, go out as nullable strings, so a null one is sent as null.
   */
  fun serializeVariables(writer: JsonWriter, value: Save, customScalarAdapters: CustomScalarAdapters) =
    writer.strings("slotName" to value.slotName, "snapShotId" to value.snapShotId, "base64Data" to value.base64Data, "crc" to value.crc)
}

object NgpProgressSaveSlotMutation_ResponseAdapter {
  /**
   * A conflict returns the full Snapshot, download included; current1 wraps the lite form for the
   * success slot.
   */
  private val current = fields<Save.CurrentSnapshot>(typename, spread(null, SnapshotAdapters.snapshot), values = { listOf(it.__typename, it.snapshot) }) { Save.CurrentSnapshot(it[0] as String, it[1] as Snapshot) }
  private val current1 = fields<Save.CurrentSnapshot1>(typename, spread(null, SnapshotAdapters.snapshotLite), values = { listOf(it.__typename, it.snapshotLite) }) { Save.CurrentSnapshot1(it[0] as String, it[1] as SnapshotLite) }
  private val onConflict = fields<Save.OnNGPProgress_SlotConflictError>(key("currentSnapshot", current.nullableObj()), values = { listOf(it.currentSnapshot) }) { Save.OnNGPProgress_SlotConflictError(it[0] as Save.CurrentSnapshot?) }
  /**
   * Success holds a required slot whose required current snapshot is the lite form.
   */
  private val slot = fields<Save.Slot>(key("slotClientId", StringAdapter), key("currentSnapshot", current1.obj(true)),
    values = { listOf(it.slotClientId, it.currentSnapshot) }) { Save.Slot(it[0] as String, it[1] as Save.CurrentSnapshot1) }
  private val onSuccess = fields<Save.OnNGPProgress_SaveSlotSuccess>(key("slot", slot.obj(true)), values = { listOf(it.slot) }) { Save.OnNGPProgress_SaveSlotSuccess(it[0] as Save.Slot) }
  private val onInvalid = fields<Save.OnNGPProgress_ValidationError>(key("description", NullableStringAdapter), values = { listOf(it.description) }) { Save.OnNGPProgress_ValidationError(it[0] as String?) }
  /**
   * __typename plus three type-named spreads make four values: it[1] conflict, it[2] success and
   * it[3] validation, each nullable. Moving a spread means changing values and the builder's
   * indices to match.
   */
  private val save = fields<Save.NgpProgressSaveSlot>(typename, spread(CONFLICT, onConflict), spread("NGPProgress_SaveSlotSuccess", onSuccess), spread(INVALID, onInvalid),
    values = { listOf(it.__typename, it.onNGPProgress_SlotConflictError, it.onNGPProgress_SaveSlotSuccess, it.onNGPProgress_ValidationError) }) {
    Save.NgpProgressSaveSlot(it[0] as String, it[1] as Save.OnNGPProgress_SlotConflictError?, it[2] as Save.OnNGPProgress_SaveSlotSuccess?, it[3] as Save.OnNGPProgress_ValidationError?)
  }
  val Data = fields<Save.Data>(key("ngpProgress_saveSlot", save.nullableObj()), values = { listOf(it.ngpProgress_saveSlot) }) { Save.Data(it[0] as Save.NgpProgressSaveSlot?) }
}

object NgpProgressDeleteSlotMutation_VariablesAdapter {
  fun serializeVariables(writer: JsonWriter, value: Delete, customScalarAdapters: CustomScalarAdapters) =
    writer.strings("slotName" to value.slotName, "snapShotId" to value.snapShotId)
}

object NgpProgressDeleteSlotMutation_ResponseAdapter {
  private val current = fields<Delete.CurrentSnapshot>(typename, spread(null, SnapshotAdapters.snapshot), values = { listOf(it.__typename, it.snapshot) }) { Delete.CurrentSnapshot(it[0] as String, it[1] as Snapshot) }
  private val onConflict = fields<Delete.OnNGPProgress_SlotConflictError>(key("currentSnapshot", current.nullableObj()), values = { listOf(it.currentSnapshot) }) { Delete.OnNGPProgress_SlotConflictError(it[0] as Delete.CurrentSnapshot?) }
  /**
   * Both slotClientId and lastSnapshotId are required strings, cast without ?.
   */
  private val onSuccess = fields<Delete.OnNGPProgress_DeleteSlotSuccess>(key("slotClientId", StringAdapter), key("lastSnapshotId", StringAdapter),
    values = { listOf(it.slotClientId, it.lastSnapshotId) }) { Delete.OnNGPProgress_DeleteSlotSuccess(it[0] as String, it[1] as String) }
  private val onInvalid = fields<Delete.OnNGPProgress_ValidationError>(key("description", NullableStringAdapter), values = { listOf(it.description) }) { Delete.OnNGPProgress_ValidationError(it[0] as String?) }
  /**
   * Four values in the order typename, conflict, success, validation, matching it[0] to it[3] in
   * the builder.
   */
  private val delete = fields<Delete.NgpProgress_deleteSlot>(typename, spread(CONFLICT, onConflict), spread("NGPProgress_DeleteSlotSuccess", onSuccess), spread(INVALID, onInvalid),
    values = { listOf(it.__typename, it.onNGPProgress_SlotConflictError, it.onNGPProgress_DeleteSlotSuccess, it.onNGPProgress_ValidationError) }) {
    Delete.NgpProgress_deleteSlot(it[0] as String, it[1] as Delete.OnNGPProgress_SlotConflictError?, it[2] as Delete.OnNGPProgress_DeleteSlotSuccess?, it[3] as Delete.OnNGPProgress_ValidationError?)
  }
  val Data = fields<Delete.Data>(key("ngpProgress_deleteSlot", delete.nullableObj()), values = { listOf(it.ngpProgress_deleteSlot) }) { Delete.Data(it[0] as Delete.NgpProgress_deleteSlot?) }
}

object NgpProgressSlotIdsQuery_ResponseAdapter {
  private val slot = fields<Ids.Slot>(key("slotClientId", StringAdapter), values = { listOf(it.slotClientId) }) { Ids.Slot(it[0] as String) }
  /**
   * The element cast on the list is unchecked, hence the suppression; the list may be null but its
   * slots may not, and this Data, unlike the other Data adapters here, is itself wrapped in
   * obj(true).
   */
  @Suppress("UNCHECKED_CAST")
  val Data = fields<Ids.Data>(key("ngpProgress_slots", slot.obj(true).list().nullable()), values = { listOf(it.ngpProgress_slots) }) { Ids.Data(it[0] as List<Ids.Slot>?) }.obj(true)
}
