/*
 * Apollo operation that sends one preferred-language string as a GraphQL mutation and models its
 * typed result. document supplies the query text, serializeVariables writes the single variable,
 * and adapter parses the response into Data. rootField describes the same selections for Apollo's
 * field handling. The result is polymorphic: __typename is always present, and whichever inline
 * fragment matches that type name fills its nullable field. Two instances are equal when their
 * language strings are equal.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.SavePreferredLanguageResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.SavePreferredLanguageVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.SavePreferredLanguageSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

class SavePreferredLanguageMutation(val preferredLanguage: String) : Mutation<SavePreferredLanguageMutation.Data> {

  override fun adapter(): Adapter<Data> {
    return SavePreferredLanguageResponseAdapter.DataAdapter.obj()
  }

  override fun document(): String = queryText()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SavePreferredLanguageMutation) return false
    return preferredLanguage == other.preferredLanguage
  }

  /**
   * The hash is derived from the same field that equals compares, which keeps instances consistent
   * as map or set keys.
   */
  override fun hashCode(): Int = preferredLanguage.hashCode()

  /**
   * The identifier is a fixed string and does not depend on the variable value.
   */
  override fun id(): String =
    "7f71dfb0-3b48-4004-ad04-9f71c1e198d8"

  override fun name(): String = "SavePreferredLanguage"

  override fun rootField(): CompiledField =
      CompiledField.Builder(
        name = "data",
        type = MutationType.type
      ).selections(
        selections = SavePreferredLanguageSelections.root
      ).build()

  /**
   * withDefaultValues is not forwarded, so the output is the same whether it is true or false.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ): Unit = SavePreferredLanguageVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)

  override fun toString(): String = "SavePreferredLanguageMutation(preferredLanguage=$preferredLanguage)"

  /**
   * The field is nullable, so a response without a result for the mutation still parses into Data.
   */
  data class Data(
    val ngpPlayer_savePreferredLanguage: NgpPlayerSavePreferredLanguage?
  ) : Mutation.Data

  /**
   * Only the fragment whose type condition matches __typename is expected to be non-null. Callers
   * should check all three to tell success from either error.
   */
  data class NgpPlayerSavePreferredLanguage(
    val __typename: String,
    val onSavePreferredLanguageSuccess: OnSavePreferredLanguageSuccess?,
    val onPreferredLanguageInvalidError: OnPreferredLanguageInvalidError?,
    val onSavePreferredLanguageError: OnSavePreferredLanguageError?
  ) {
    /**
     * The printed labels use the schema's type names rather than the Kotlin property names.
     */
    override fun toString(): String = "NgpPlayer_savePreferredLanguage(__typename=${__typename}" +
      ", onNGPPlayer_SavePreferredLanguageSuccess=$onSavePreferredLanguageSuccess" +
      ", onNGPPlayer_PreferredLanguageInvalidError=$onPreferredLanguageInvalidError" +
      ", onNGPPlayer_SavePreferredLanguageError=$onSavePreferredLanguageError)"
  }

  data class OnSavePreferredLanguageSuccess(
    val preferredLanguageForGame: String
  ) {
    override fun toString(): String =
      "OnNGPPlayer_SavePreferredLanguageSuccess(preferredLanguageForGame=$preferredLanguageForGame)"
  }

  /**
   * description may be null even when this error branch is chosen.
   */
  data class OnPreferredLanguageInvalidError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPPlayer_PreferredLanguageInvalidError(description=$description)"
  }

  data class OnSavePreferredLanguageError(
    val description: String?
  ) {
    override fun toString(): String = "OnNGPPlayer_SavePreferredLanguageError(description=$description)"
  }

  companion object {
    /**
     * The text must stay in step with the selections used by rootField and the response adapter.
     * The escaped dollar signs keep Kotlin from treating the variable name as a string template.
     */
    fun queryText() : String = "mutation SavePreferredLanguage(\$preferredLanguage: String!) { ngpPlayer_savePreferredLanguage(preferredLanguage: \$preferredLanguage) { __typename ... on NGPPlayer_SavePreferredLanguageSuccess { preferredLanguageForGame } ... on NGPPlayer_PreferredLanguageInvalidError { description } ... on NGPPlayer_SavePreferredLanguageError { description } } }"
  }
}
