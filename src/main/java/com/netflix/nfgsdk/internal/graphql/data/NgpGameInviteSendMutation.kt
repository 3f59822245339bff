/*
 * Defines the GraphQL mutation that sends a game invite and the Apollo plumbing to run it.
 * serializeVariables writes the one input variable, document() supplies OPERATION_DOCUMENT, and
 * adapter() turns the response into Data through the DATA model built in the companion object. The
 * reply's ngpGameInvite_send object carries its __typename plus two nullable fragment fields, one
 * per inline fragment in the document. Callers inspect those two fields to tell a sent invite from
 * an error.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.NullableStringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.SendGameInviteInput

/** Invites [input]'s receiver to play the member's current game. */
data class NgpGameInviteSendMutation(val input: SendGameInviteInput) : Mutation<NgpGameInviteSendMutation.Data> {
  /**
   * The id is the operation name itself, so id() and name() both return NgpGameInviteSend.
   */
  override fun id(): String = name()
  override fun document(): String = OPERATION_DOCUMENT
  override fun name(): String = "NgpGameInviteSend"
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = writeInputs(writer, "input" to input)
  override fun adapter(): Adapter<Data> = DATA.obj()
  /**
   * Root selections are parsed from OPERATION_DOCUMENT, so any change to the document string also
   * changes these selections.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).selections(selectionsOf(OPERATION_DOCUMENT)).build()

  data class Data(val ngpGameInvite_send: Send) : Mutation.Data
  data class Send(val __typename: String, val onNGPGameInvite_SendSuccess: OnSendSuccess?, val onNGPGameInvite_SendError: OnSendError?)
  data class OnSendSuccess(val receiverId: String?)
  data class OnSendError(val description: String?)

  companion object {
    const val OPERATION_DOCUMENT = "mutation NgpGameInviteSend(\$input: NGPGameInvite_SendInput!) { ngpGameInvite_send(input: \$input) { __typename ... on NGPGameInvite_SendSuccess { receiverId } ... on NGPGameInvite_SendError { description } } }"
    /**
     * obj(true) makes Apollo buffer the Send object, which lets __typename be read before the
     * fragment fields whatever their order in the JSON.
     */
    private val DATA = model<Data>(key("ngpGameInvite_send", model<Send>(typeName,
      spread("NGPGameInvite_SendSuccess", model<OnSendSuccess>(key("receiverId", NullableStringAdapter))),
      spread("NGPGameInvite_SendError", model<OnSendError>(key("description", NullableStringAdapter)))).obj(true)))
  }
}
