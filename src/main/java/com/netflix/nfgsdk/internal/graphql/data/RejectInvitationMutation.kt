/*
 * Describes, for Apollo's runtime, one GraphQL mutation that rejects a friendship invitation. The
 * runtime sends the text from query() and writes the single input variable through the variables
 * adapter. It then parses the reply with the response adapter into Data, whose result carries one
 * nullable branch per outcome type. Equality and hashing follow input alone.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.RejectInvitationMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.RejectInvitationMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.RejectInvitationMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.RejectInvitationInput

import java.io.IOException

class RejectInvitationMutation(
  val input: RejectInvitationInput
) : Mutation<RejectInvitationMutation.Data> {
  /**
   * Data is read from the response JSON through the generated response adapter, wrapped by obj()
   * so it reads an object value.
   */
  override fun adapter(): Adapter<Data> = RejectInvitationMutationResponseAdapter.Data.obj()

  /**
   * The root field pairs the mutation type with its selection set, which the runtime can use to
   * walk the parsed response, for example when normalizing it into a cache.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = MutationType.type
  )
          .selections(RejectInvitationMutationSelections.root)
          .build()

  override fun id(): String {
    return "a86a4fd4-1bf0-4e16-8bcf-a5628cf6f410"
  }

  override fun document(): String = query()

  override fun name(): String = "NgpFriendshipRejectInvitation"

  @Throws(IOException::class)
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
          // The variables adapter receives this whole operation, so what it writes comes from
          // input, the only variable the query declares.
          RejectInvitationMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  data class Data(
    val ngpFriendship_rejectInvitation: NgpFriendship_rejectInvitation
  ) : Mutation.Data

  /**
   * __typename names the concrete result type. The query selects each outcome through its own
   * inline fragment, so callers test which of the three nullable fields is set.
   */
  data class NgpFriendship_rejectInvitation(
    val __typename: String,
    val onNGPFriendship_RejectInvitationSuccess: OnNGPFriendship_RejectInvitationSuccess?,
    val onNGPFriendship_InvitationNotFoundError: OnNGPFriendship_InvitationNotFoundError?,
    val onNGPFriendship_RejectInvitationError: OnNGPFriendship_RejectInvitationError?
  )

  data class OnNGPFriendship_RejectInvitationSuccess(
    val senderId: String?
  )

  data class OnNGPFriendship_InvitationNotFoundError(
    val description: String?
  )

  data class OnNGPFriendship_RejectInvitationError(
    val description: String?
  )

  /**
   * Two operations are equal exactly when their inputs are equal, which keeps this consistent with
   * hashCode hashing input only.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RejectInvitationMutation) return false
    if (input != other.input) return false
    return true
  }

  override fun hashCode(): Int {
    return input.hashCode()
  }

  override fun toString(): String {
    return "NgpFriendshipRejectInvitationMutation(input=$input)"
  }

  companion object {
    /**
     * The backslash escapes stop Kotlin string templates, so the sent text keeps the literal
     * $input declared as a non-null NGPFriendship_RejectInvitationInput.
     */
    fun query(): String = "mutation NgpFriendshipRejectInvitation(\$input: NGPFriendship_RejectInvitationInput!) { ngpFriendship_rejectInvitation(input: \$input) { __typename ... on NGPFriendship_RejectInvitationSuccess { senderId } ... on NGPFriendship_InvitationNotFoundError { description } ... on NGPFriendship_RejectInvitationError { description } } }"
  }
}
