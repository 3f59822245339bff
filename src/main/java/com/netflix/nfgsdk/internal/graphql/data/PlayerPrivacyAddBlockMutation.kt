/*
 * Describes a GraphQL mutation that asks the server to block a player, with everything the request
 * needs carried in one input object. The mutation supplies its text from OPERATION_DOCUMENT and
 * writes that object as $input through the variables adapter. Apollo reads the reply through the
 * response adapter into Data. Data holds a non-null AddPlayerBlock whose __typename decides which
 * of four nullable fields is filled. Callers learn the outcome by checking which field is
 * non-null: the success case carries blockedId, and the three error cases each carry a
 * description.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.PlayerPrivacyAddBlockMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.PlayerPrivacyAddBlockMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.PlayerPrivacyAddBlockMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.PlayerPrivacyAddPlayerBlockInput

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RedundantVisibilityModifier", "RedundantUnitReturnType", "RemoveRedundantQualifierName",
    "UNUSED_VARIABLE", "UNUSED_VALUE", "DEPRECATION", "DEPRECATED_IDENTITY_EQUALS")
class PlayerPrivacyAddBlockMutation(
  val input: PlayerPrivacyAddPlayerBlockInput
) : Mutation<PlayerPrivacyAddBlockMutation.Data> {
  /**
   * A constant operation identifier for persisted operations; it must change together with
   * OPERATION_DOCUMENT.
   */
  override fun id(): String = "3f189ecc-5b41-4622-8394-08f8c12f4fa3"

  override fun document(): String = OPERATION_DOCUMENT

  /**
   * Matches the operation name inside OPERATION_DOCUMENT rather than the class name.
   */
  override fun name(): String = "NgpPlayerPrivacyAddBlock"

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaults: Boolean,
  ) {
    // Writes the single input object under the $input variable that the document declares as
    // non-null.
    PlayerPrivacyAddBlockMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = PlayerPrivacyAddBlockMutationResponseAdapter.DataAdapter.obj()

  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).selections(
          PlayerPrivacyAddBlockMutationSelections
          .root()
      ).build()

  /**
   * Equality rests entirely on input, so two mutations match exactly when their inputs' own equals
   * says they do.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlayerPrivacyAddBlockMutation) return false
    if (input != other.input) return false
    return true
  }

  /**
   * Returns the input's hash unchanged, which keeps it consistent with equals.
   */
  override fun hashCode(): Int {
    return input.hashCode()
  }

  /**
   * Prints the operation name as its prefix, not the class name.
   */
  override fun toString(): String = "NgpPlayerPrivacyAddBlockMutation(input=$input)"

  /**
   * Unlike the leaderboard query's root, this field is declared non-null, so a parsed reply always
   * holds an AddPlayerBlock.
   */
  data class Data(
    val ngpPlayerPrivacy_addPlayerBlock: AddPlayerBlock
  ) : Mutation.Data

  /**
   * Only the field whose inline fragment matches __typename is filled; for example, __typename
   * "NGPPlayerPrivacy_DuplicatePlayerBlockError" sets only
   * onNGPPlayerPrivacy_DuplicatePlayerBlockError, and a type outside the four leaves all of them
   * null.
   */
  data class AddPlayerBlock(
    val __typename: String,
    val onNGPPlayerPrivacy_AddPlayerBlockSuccess: OnAddPlayerBlockSuccess?,
    val onNGPPlayerPrivacy_SelfPlayerBlockError: OnSelfPlayerBlockError?,
    val onNGPPlayerPrivacy_DuplicatePlayerBlockError: OnDuplicatePlayerBlockError?,
    val onNGPPlayerPrivacy_PlayerToBeBlockedNotFoundError: OnPlayerToBeBlockedNotFoundError?
  ) {
    override fun toString(): String =
        "NgpPlayerPrivacy_addPlayerBlock(__typename=$__typename, onNGPPlayerPrivacy_AddPlayerBlockSuccess=$onNGPPlayerPrivacy_AddPlayerBlockSuccess, onNGPPlayerPrivacy_SelfPlayerBlockError=$onNGPPlayerPrivacy_SelfPlayerBlockError, onNGPPlayerPrivacy_DuplicatePlayerBlockError=$onNGPPlayerPrivacy_DuplicatePlayerBlockError, onNGPPlayerPrivacy_PlayerToBeBlockedNotFoundError=$onNGPPlayerPrivacy_PlayerToBeBlockedNotFoundError)"
  }

  /**
   * Even on success blockedId may be null, so its absence alone does not show that the block
   * failed.
   */
  data class OnAddPlayerBlockSuccess(
    val blockedId: String?
  ) {
    override fun toString(): String = "OnNGPPlayerPrivacy_AddPlayerBlockSuccess(blockedId=$blockedId)"
  }

  /**
   * The three error classes share the same shape, so the outcome is told apart by which field of
   * AddPlayerBlock is non-null, not by the contents.
   */
  data class OnSelfPlayerBlockError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPPlayerPrivacy_SelfPlayerBlockError(description=$description)"
  }

  data class OnDuplicatePlayerBlockError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPPlayerPrivacy_DuplicatePlayerBlockError(description=$description)"
  }

  data class OnPlayerToBeBlockedNotFoundError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPPlayerPrivacy_PlayerToBeBlockedNotFoundError(description=$description)"
  }

  companion object {
    /**
     * Each inline fragment here must line up with one nullable field of AddPlayerBlock and with
     * the response adapter's handling of __typename.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation NgpPlayerPrivacyAddBlock(\$input: NGPPlayerPrivacy_AddPlayerBlockInput!) { ngpPlayerPrivacy_addPlayerBlock(input: \$input) { __typename ... on NGPPlayerPrivacy_AddPlayerBlockSuccess { blockedId } ... on NGPPlayerPrivacy_SelfPlayerBlockError { description } ... on NGPPlayerPrivacy_DuplicatePlayerBlockError { description } ... on NGPPlayerPrivacy_PlayerToBeBlockedNotFoundError { description } } }"
  }
}
