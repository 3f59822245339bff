/*
 * Describes the GraphQL mutation that updates a player privacy setting, sending one structured
 * input object as $input. The Apollo client takes the id, name and document from the companion,
 * writes input through the variables adapter, and parses the reply through the response adapter
 * into Data. The result field is required and carries __typename plus two nullable branches: one
 * for success with the stored setting, and one for error with an optional description. Equality
 * and hashing depend on input alone.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NpgPrivacySettingUpdateMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NpgPrivacySettingUpdateMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NpgPrivacySettingUpdateMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.UpdatePrivacySettingInput

/**
 * input is required, matching the non-null NGPPlayerPrivacy_UpdatePrivacySettingInput! variable in
 * the document.
 */
public class NpgPrivacySettingUpdateMutation(
  public val input: UpdatePrivacySettingInput,
) : Mutation<NpgPrivacySettingUpdateMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  /**
   * Builds the root as "data" of the mutation type, with the selection set from
   * NpgPrivacySettingUpdateMutationSelections.root.
   */
  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  ).selections(
    selections = NpgPrivacySettingUpdateMutationSelections.root
  ).build()

  /**
   * obj() wraps the Data field adapter so that it handles the enclosing JSON object.
   */
  override fun adapter(): Adapter<Data> = NpgPrivacySettingUpdateMutation_ResponseAdapter.Data.obj()

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean,
  ) {
    // The variables adapter gets this instance and writes input as the $input variable.
    NpgPrivacySettingUpdateMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) return true
    if (other !is NpgPrivacySettingUpdateMutation) return false

    if (input != other.input) return false

    return true
  }

  override fun hashCode(): Int {
    // The hash is input.hashCode() alone, so equal inputs give equal hashes, as equals requires.
    var __result = input.hashCode()
    return __result
  }

  override fun toString(): String = "NpgPrivacySettingUpdateMutation(input=$input)"

  /**
   * Composite object for "data"
   */
  public data class Data(
    public val ngpPlayerPrivacy_updatePrivacySetting: NgpPlayerPrivacy_updatePrivacySetting,
  ) : Mutation.Data

  /**
   * Each nullable member stands for one inline fragment of the document, so a member is null when
   * __typename names a type other than the one in its fragment.
   */
  public data class NgpPlayerPrivacy_updatePrivacySetting(
    public val __typename: String,
    public val onNGPPlayerPrivacy_UpdatePrivacySettingSuccess:
        OnNGPPlayerPrivacy_UpdatePrivacySettingSuccess?,
    public val onNGPPlayerPrivacy_UpdatePrivacySettingError:
        OnNGPPlayerPrivacy_UpdatePrivacySettingError?,
  )

  /**
   * setting is non-null, so a success branch always carries the setting value.
   */
  public data class OnNGPPlayerPrivacy_UpdatePrivacySettingSuccess(
    public val setting: String,
  )

  /**
   * description may be null even when the error branch is present.
   */
  public data class OnNGPPlayerPrivacy_UpdatePrivacySettingError(
    public val description: String?,
  )

  public companion object {
    public const val OPERATION_ID: String = "970e4834-9b0b-4131-a05b-7e901e09ba57"

    /**
     * The getter returns the same literal each time; it selects setting on success and description
     * on error, and __typename on the result.
     */
    public val OPERATION_DOCUMENT: String
      get() = "mutation NpgPrivacySettingUpdate(\$input: NGPPlayerPrivacy_UpdatePrivacySettingInput!) { ngpPlayerPrivacy_updatePrivacySetting(input: \$input) { __typename ... on NGPPlayerPrivacy_UpdatePrivacySettingSuccess { setting } ... on NGPPlayerPrivacy_UpdatePrivacySettingError { description } } }"

    public const val OPERATION_NAME: String = "NpgPrivacySettingUpdate"
  }
}
