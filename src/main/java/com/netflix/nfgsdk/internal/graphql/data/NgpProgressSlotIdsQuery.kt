/*
 * Defines a GraphQL query with no variables that fetches the slot client ids of the profile's
 * progress slots. The response adapter and root selections live in other objects, and the id, name
 * and document strings are kept in the companion object.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.netflix.nfgsdk.internal.graphql.data.adapters.NgpProgressSlotIdsQuery_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.NgpProgressSlotIdsQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

/** Lists the ids of the profile's progress slots. */
class NgpProgressSlotIdsQuery : Query<NgpProgressSlotIdsQuery.Data> {
  /**
   * OPERATION_ID is a fixed string that is not derived from OPERATION_NAME.
   */
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * The query has no variables, so nothing is written.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = Unit

  override fun adapter(): Adapter<Data> = NgpProgressSlotIdsQuery_ResponseAdapter.Data

  override fun rootField(): CompiledField = CompiledField.Builder("data", QueryType.type).selections(NgpProgressSlotIdsQuerySelections.root()).build()

  /**
   * ngpProgress_slots is null when the server returns null for the field, which is a different
   * case from an empty list of slots.
   */
  data class Data(val ngpProgress_slots: List<Slot>?) : Query.Data

  data class Slot(val slotClientId: String)

  companion object {
    const val OPERATION_ID: String = "b7d2c1e4-5a3f-4e8b-9c6d-0f1a2b3c4d5e"

    const val OPERATION_NAME: String = "NgpProgressSlotIds"

    const val OPERATION_DOCUMENT: String = "query NgpProgressSlotIds { ngpProgress_slots { slotClientId } }"
  }
}
