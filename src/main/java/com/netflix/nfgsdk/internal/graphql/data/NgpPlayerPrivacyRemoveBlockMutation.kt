/*
 * Defines a GraphQL mutation that asks the server to remove a player block given by an
 * NGPPlayerPrivacy_RemovePlayerBlockInput, and models the typed reply. The Apollo runtime
 * identifies the operation with id, name and document, writes the input as $input through
 * serializeVariables, and reads the reply into Data through the adapter from adapter(). The one
 * result field is polymorphic. __typename names the concrete type, and the response adapter fills
 * only the on… property whose type condition matches it. A caller tells success, which carries
 * unblockedId, from a not-found error, which carries description, by which property is non-null.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayerPrivacyRemoveBlockMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpPlayerPrivacyRemoveBlockMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpPlayerPrivacyRemoveBlockMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NGPPlayerPrivacy_RemovePlayerBlockInput

/**
 * The input is the only state and is sent as the required $input variable.
 */
public class NgpPlayerPrivacyRemoveBlockMutation(
  public val `input`: NGPPlayerPrivacy_RemovePlayerBlockInput,
) : Mutation<NgpPlayerPrivacyRemoveBlockMutation.Data> {
  /**
   * A fixed identifier that is the same for every instance regardless of input.
   */
  public override fun id(): String = "57daddb0-abe2-422d-8934-be535b09360a"

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = "NgpPlayerPrivacyRemoveBlock"

  public override fun serializeVariables(writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    NgpPlayerPrivacyRemoveBlockMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  /**
   * The wrapped object adapter parses the JSON reply object into Data.
   */
  public override fun adapter(): Adapter<Data> = NgpPlayerPrivacyRemoveBlockMutation_ResponseAdapter.Data.obj()

  /**
   * Describes the root as a field named "data" of the mutation type, with child selections drawn
   * from the shared selection tree.
   */
  public override fun rootField(): CompiledField {
    val builder = CompiledField.Builder(
      "data",
      MutationType.type
    ).selections(
      NgpPlayerPrivacyRemoveBlockMutationSelections.root
    )
    return builder.build()
  }

  /**
   * Instances compare and hash by input alone, so equal inputs make equal mutations.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NgpPlayerPrivacyRemoveBlockMutation) return false
    if (this.`input` != other.`input`) return false
    return true
  }

  public override fun hashCode(): Int = `input`.hashCode()

  public override fun toString(): String = "NgpPlayerPrivacyRemoveBlockMutation(input=$input)"

  /**
   * The top-level field is non-null, so a reply missing it cannot become a Data.
   */
  public data class Data(
    public val ngpPlayerPrivacy_removePlayerBlock: NgpPlayerPrivacy_removePlayerBlock,
  ) : Mutation.Data {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (this.ngpPlayerPrivacy_removePlayerBlock != other.ngpPlayerPrivacy_removePlayerBlock)
          return false
      return true
    }

    public override fun hashCode(): Int = ngpPlayerPrivacy_removePlayerBlock.hashCode()

    public override fun toString(): String = "Data(ngpPlayerPrivacy_removePlayerBlock=$ngpPlayerPrivacy_removePlayerBlock)"
  }

  /**
   * __typename is required, while the two fragment properties are nullable because only the one
   * matching the concrete type is filled.
   */
  public data class NgpPlayerPrivacy_removePlayerBlock(
    public val __typename: String,
    public val onNGPPlayerPrivacy_RemovePlayerBlockSuccess:
        OnNGPPlayerPrivacy_RemovePlayerBlockSuccess?,
    public val onNGPPlayerPrivacy_PlayerBlockNotFoundError:
        OnNGPPlayerPrivacy_PlayerBlockNotFoundError?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is NgpPlayerPrivacy_removePlayerBlock) return false
      if (this.__typename != other.__typename) return false
      if (this.onNGPPlayerPrivacy_RemovePlayerBlockSuccess !=
          other.onNGPPlayerPrivacy_RemovePlayerBlockSuccess) return false
      if (this.onNGPPlayerPrivacy_PlayerBlockNotFoundError !=
          other.onNGPPlayerPrivacy_PlayerBlockNotFoundError) return false
      return true
    }

    /**
     * Combines the fields with multiplier 31, and a null fragment adds 0. For example, with only
     * the not-found fragment set, the result is 961·h(__typename) + h(notFound).
     */
    public override fun hashCode(): Int {
      var result = __typename.hashCode()
      result = 31 * result + (onNGPPlayerPrivacy_RemovePlayerBlockSuccess?.hashCode() ?: 0)
      result = 31 * result + (onNGPPlayerPrivacy_PlayerBlockNotFoundError?.hashCode() ?: 0)
      return result
    }

    public override fun toString(): String = "NgpPlayerPrivacy_removePlayerBlock(__typename=$__typename, onNGPPlayerPrivacy_RemovePlayerBlockSuccess=$onNGPPlayerPrivacy_RemovePlayerBlockSuccess, onNGPPlayerPrivacy_PlayerBlockNotFoundError=$onNGPPlayerPrivacy_PlayerBlockNotFoundError)"
  }

  /**
   * unblockedId is nullable, so a success reply may come without an identifier. The hashCode below
   * then yields 0.
   */
  public data class OnNGPPlayerPrivacy_RemovePlayerBlockSuccess(
    public val unblockedId: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPPlayerPrivacy_RemovePlayerBlockSuccess) return false
      if (this.unblockedId != other.unblockedId) return false
      return true
    }

    public override fun hashCode(): Int = unblockedId.hashCode()

    public override fun toString(): String = "OnNGPPlayerPrivacy_RemovePlayerBlockSuccess(unblockedId=$unblockedId)"
  }

  /**
   * description is nullable. Kotlin's nullable hashCode maps a null description to 0.
   */
  public data class OnNGPPlayerPrivacy_PlayerBlockNotFoundError(
    public val description: String?,
  ) {
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OnNGPPlayerPrivacy_PlayerBlockNotFoundError) return false
      if (this.description != other.description) return false
      return true
    }

    public override fun hashCode(): Int = description.hashCode()

    public override fun toString(): String = "OnNGPPlayerPrivacy_PlayerBlockNotFoundError(description=$description)"
  }

  public companion object {
    /**
     * Each call returns the same text. Its inline fragments match the two nullable properties of
     * NgpPlayerPrivacy_removePlayerBlock.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation NgpPlayerPrivacyRemoveBlock(\$input: NGPPlayerPrivacy_RemovePlayerBlockInput!) { ngpPlayerPrivacy_removePlayerBlock(input: \$input) { __typename ... on NGPPlayerPrivacy_RemovePlayerBlockSuccess { unblockedId } ... on NGPPlayerPrivacy_PlayerBlockNotFoundError { description } } }"
  }
}
