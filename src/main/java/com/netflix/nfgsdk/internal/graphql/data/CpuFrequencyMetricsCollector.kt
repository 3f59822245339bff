/*
 * Defines an Apollo GraphQL mutation that sends a friendship invitation. Each instance holds one
 * SendInvitationInput, which serializeVariables writes as the $input variable. Apollo then sends
 * DOCUMENT_TEXT and parses the reply through the adapter returned by adapter() into
 * CompositeMetrics. That reply wraps one SendInvitation result, which carries the __typename and
 * one nullable property for each inline fragment in the document, so callers check which outcome
 * property is set. Equality and hashing depend only on the input.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.type.SendInvitationInput
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema

class CpuFrequencyMetricsCollector(
  val metric: SendInvitationInput
) : Mutation<CpuFrequencyMetricsCollector.CompositeMetrics> {
  /**
   * Parsing is delegated to an adapter object defined outside this class, and obj() wraps it as an
   * object adapter. Its output type must stay CompositeMetrics, or the Mutation type parameter no
   * longer matches.
   */
  override fun adapter(): Adapter<CompositeMetrics> =
      com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipSendInvitationAdapters.Data.obj()

  override fun document(): String = DOCUMENT_TEXT

  /**
   * Two instances are equal when their inputs are equal, even if they are different objects.
   * hashCode uses the same single field, so the equals/hashCode contract holds.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CpuFrequencyMetricsCollector) return false
    return this.metric == other.metric
  }

  override fun hashCode(): Int = metric.hashCode()

  /**
   * This fixed id is the same for every instance, whatever the input, and identifies the operation
   * apart from its document text.
   */
  override fun id(): String = "d5c87ce7-ea34-410d-977f-391e6fbee7a3"

  /**
   * This must match the operation name written after "mutation" in DOCUMENT_TEXT.
   */
  override fun name(): String = "NgpFriendshipSendInvitation"

  /**
   * Gives Apollo a compiled form of the selection set under the root "data" field, with selections
   * taken from a separate object. It has to describe the same fields that DOCUMENT_TEXT requests.
   */
  override fun rootField(): CompiledField =
      CompiledField.Builder(
      name = "data",
      type = LoggingSchema.type
).selections(com.netflix.nfgsdk.internal.graphql.data.selections.FriendshipActionSelections.send
)
      .build()

  /**
   * Only this instance and the scalar adapters are passed to the delegate, which writes metric as
   * the input variable.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ): Unit = com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipSendInvitationAdapters.serializeVariables(writer,  this,
      customScalarAdapters)

  override fun toString(): String = "NgpFriendshipSendInvitationMutation(input=$metric)"

  /**
   * Each fragment class below holds only the fields that its matching "... on" fragment selects,
   * so five hold a nullable description and the success class holds receiverId.
   */
  data class OnCurrentPlayerFriendshipLimitError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPFriendship_CurrentPlayerFriendshipLimitError(description=$description)"
  }

  data class OnAssociatedPlayerFriendshipLimitError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPFriendship_AssociatedPlayerFriendshipLimitError(description=$description)"
  }

  data class OnDuplicateInvitationError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPFriendship_DuplicateInvitationError(description=$description)"
  }

  data class OnFriendshipAlreadyExistsError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPFriendship_FriendshipAlreadyExistsError(description=$description)"
  }

  data class OnSendInvitationError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPFriendship_SendInvitationError(description=$description)"
  }

  data class OnSendInvitationSuccess(
    val receiverId: String?
  ) {
    override fun toString(): String = "OnNGPFriendship_SendInvitationSuccess(receiverId=$receiverId)"
  }

  /**
   * typename receives the __typename field. It names the concrete result type, and that type
   * decides which of the fragment properties below carries data.
   */
  data class SendInvitation(
    val typename: String,
    /**
     * Invitation sent successfully
     */
    val onSuccess: OnSendInvitationSuccess?,
    /**
     * There is already a pending invitation pending for the recipient
     */
    val onDuplicateInvitationError: OnDuplicateInvitationError?,
    /**
     * There is already a friendship between the players
     */
    val onFriendshipAlreadyExistsError: OnFriendshipAlreadyExistsError?,
    /**
     * Error details.
     */
    val onSendInvitationError: OnSendInvitationError?,
    /**
     * Current player has reached maximum friends friendship limit.
     */
    val onCurrentPlayerFriendshipLimitError: OnCurrentPlayerFriendshipLimitError?,
    /**
     * Associated player has reached maximum friends friendship limit.
     */
    val onAssociatedPlayerFriendshipLimitError: OnAssociatedPlayerFriendshipLimitError?
  ) {
    override fun toString(): String =
        "NgpFriendship_sendInvitation(__typename=$typename, onNGPFriendship_SendInvitationSuccess=$onSuccess, onNGPFriendship_DuplicateInvitationError=$onDuplicateInvitationError, onNGPFriendship_FriendshipAlreadyExistsError=$onFriendshipAlreadyExistsError, onNGPFriendship_SendInvitationError=$onSendInvitationError, onNGPFriendship_CurrentPlayerFriendshipLimitError=$onCurrentPlayerFriendshipLimitError, onNGPFriendship_AssociatedPlayerFriendshipLimitError=$onAssociatedPlayerFriendshipLimitError)"
  }

  /**
   * Top-level response data. sendInvitation is non-null, which matches a result field that the
   * parsed reply must contain.
   */
  data class CompositeMetrics(
    val sendInvitation: SendInvitation
  ) : Mutation.Data {
    override fun toString(): String = "Data(ngpFriendship_sendInvitation=$sendInvitation)"
  }

  companion object {
    /**
     * ${'$'} puts a literal dollar sign into the string, so the text contains "$input" instead of
     * Kotlin substituting a variable named input.
     */
    val DOCUMENT_TEXT: String =
        "mutation NgpFriendshipSendInvitation(${'$'}input: NGPFriendship_SendInvitationInput!) { ngpFriendship_sendInvitation(input: ${'$'}input) { __typename ... on NGPFriendship_SendInvitationSuccess { receiverId } ... on NGPFriendship_DuplicateInvitationError { description } ... on NGPFriendship_FriendshipAlreadyExistsError { description } ... on NGPFriendship_SendInvitationError { description } ... on NGPFriendship_CurrentPlayerFriendshipLimitError { description } ... on NGPFriendship_AssociatedPlayerFriendshipLimitError { description } } }"
  }
}
