/*
 * Describes the friendship cancel-invitation mutation to Apollo. The document text lives in
 * OPERATION_DOCUMENT, which the root field's selections are parsed from. The response adapter in
 * DATA reads ngpFriendship_cancelInvitation into CancelInvitation. That union's two branches carry
 * the receiver's id on success or a description when the invitation isn't found.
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
import com.netflix.nfgsdk.internal.graphql.data.type.CancelInvitationInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/** Withdraws the member's invitation to [input]'s receiver before he answers it. */
data class NgpFriendshipCancelInvitationMutation(val input: CancelInvitationInput) : Mutation<NgpFriendshipCancelInvitationMutation.Data> {
  /**
   * The id is the operation name, not a separate identifier.
   */
  override fun id(): String = name()
  override fun document(): String = OPERATION_DOCUMENT
  override fun name(): String = "NgpFriendshipCancelInvitation"
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = writeInputs(writer, "input" to input)
  override fun adapter(): Adapter<Data> = DATA.obj()
  /**
   * Selections are parsed from the same constant that document() returns, so the sent query and
   * the parser stay in step.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).selections(selectionsOf(OPERATION_DOCUMENT)).build()

  data class Data(val ngpFriendship_cancelInvitation: CancelInvitation) : Mutation.Data
  /**
   * Each branch field holds its fragment only when the answer's __typename matches that branch.
   */
  data class CancelInvitation(val __typename: String, val onNGPFriendship_CancelInvitationSuccess: OnCancelInvitationSuccess?,
    val onNGPFriendship_InvitationNotFoundError: OnInvitationNotFoundError?)
  data class OnCancelInvitationSuccess(val receiverId: String?)
  data class OnInvitationNotFoundError(val description: String?)

  companion object {
    const val OPERATION_DOCUMENT = "mutation NgpFriendshipCancelInvitation(\$input: NGPFriendship_CancelInvitationInput!) { ngpFriendship_cancelInvitation(input: \$input) { __typename ... on NGPFriendship_CancelInvitationSuccess { receiverId } ... on NGPFriendship_InvitationNotFoundError { description } } }"
    /**
     * The adapter is built once in the companion and shared by every instance; obj(true) buffers
     * the union so that each spread can read it.
     */
    private val DATA = model<Data>(key("ngpFriendship_cancelInvitation", model<CancelInvitation>(typeName,
      spread("NGPFriendship_CancelInvitationSuccess", model<OnCancelInvitationSuccess>(key("receiverId", NullableStringAdapter))),
      spread("NGPFriendship_InvitationNotFoundError", model<OnInvitationNotFoundError>(key("description", NullableStringAdapter)))).obj(true)))
  }
}
