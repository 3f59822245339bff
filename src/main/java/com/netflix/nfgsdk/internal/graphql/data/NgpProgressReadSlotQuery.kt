/*
 * Describes a GraphQL query that reads one saved-progress slot by its client id. The reply holds
 * either the slot with its current snapshot or a validation error. The Apollo runtime writes the
 * slotName variable through the variables adapter and identifies the operation by id, document and
 * name. It decodes the reply with the response adapter into Data, where __typename and two
 * nullable branches tell which outcome arrived. Equality and hashing use only slotName.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressReadSlotQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressReadSlotQuery_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpProgressReadSlotQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.Snapshot
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType
import java.io.IOException

public class NgpProgressReadSlotQuery(
  public val slotName: String,
) : Query<NgpProgressReadSlotQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  @Throws(IOException::class)
  public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    NgpProgressReadSlotQuery_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * Decoding starts at Data; the nested snapshot fields are read into the shared Snapshot fragment
   * class.
   */
  public override fun adapter(): Adapter<Data> = NgpProgressReadSlotQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = QueryType.type,
    ).selections(
      selections = NgpProgressReadSlotQuerySelections.root()
    ).build()

  public override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is NgpProgressReadSlotQuery) {
      return false
    }
    // Two queries with the same slot name are equal, and hashCode uses the same field so that
    // equal queries hash alike.
    return slotName == other.slotName
  }

  public override fun hashCode(): Int {
    val result = slotName.hashCode()
    return result
  }

  public override fun toString(): String = "NgpProgressReadSlotQuery(slotName=$slotName)"

  public data class Data(
    public val ngpProgress_slot: NgpProgress_slot?,
  ) : Query.Data

  /**
   * Each branch matches one "... on" type condition in the document, and __typename reports which
   * type the server returned.
   */
  public data class NgpProgress_slot(
    public val __typename: String,
    public val onNGPProgress_Slot: OnNGPProgress_Slot?,
    public val onNGPProgress_ValidationError: OnNGPProgress_ValidationError?,
  )

  /**
   * Both fields are non-null, so a returned slot must carry a current snapshot.
   */
  public data class OnNGPProgress_Slot(
    public val slotClientId: String,
    public val currentSnapshot: CurrentSnapshot,
  )

  public data class OnNGPProgress_ValidationError(
    public val description: String?,
  )

  /**
   * The snapshot fragment holds id, createTimestamp and the base64 data of a direct download, as
   * listed in the document's fragment.
   */
  public data class CurrentSnapshot(
    public val __typename: String,
    public val snapshot: Snapshot,
  )

  public companion object {
    public const val OPERATION_ID: String =
        "04c6466c-d301-4d25-a0d1-f7cab0c1a15a"

    public const val OPERATION_NAME: String = "NgpProgressReadSlot"

    /**
     * slotName is typed ID! and passed as slotClientId. The snapshot fragment definition follows
     * the operation in the same text, so that "...snapshot" resolves.
     */
    public val OPERATION_DOCUMENT: String
      get() = "query NgpProgressReadSlot(\$slotName: ID!) { ngpProgress_slot(slotClientId: \$slotName) { __typename ... on NGPProgress_Slot { slotClientId currentSnapshot { __typename ...snapshot } } ... on NGPProgress_ValidationError { description } } }  fragment snapshot on NGPProgress_Snapshot { id createTimestamp directDownload { base64Data } }"
  }
}
