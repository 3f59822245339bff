/*
 * Describes, for Apollo's runtime, a GraphQL mutation with no variables that resets the player's
 * preferred language. The runtime sends the text from query() and parses the reply through the
 * response adapter into Data. There the result may be null; otherwise it carries one nullable
 * branch for success and one for error, told apart by __typename. With no variables,
 * serializeVariables writes nothing, and every instance counts as equal.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.ResetPreferredLanguageMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.ResetPreferredLanguageMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

class ResetPreferredLanguageMutation : Mutation<ResetPreferredLanguageMutation.Data> {
  override fun adapter(): Adapter<Data> = ResetPreferredLanguageMutationResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
      name = "data",
      type = MutationType.type
  )
          .selections(ResetPreferredLanguageMutationSelections.root)
          .build()

  override fun id(): String {
    return "0a0d2b7a-3b96-4a47-8135-1f1782496ad2"
  }

  override fun document(): String = query()

  override fun name(): String = "ResetPreferredLanguage"

  /**
   * The query declares no variables, so nothing is written; the empty body only satisfies the
   * Mutation contract.
   */
  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    withDefaultValues: Boolean
  ) {
  }

  /**
   * The result field is nullable here, so callers must handle null before checking either branch.
   */
  data class Data(
    val ngpPlayer_resetPreferredLanguage: NgpPlayer_resetPreferredLanguage?
  ) : Mutation.Data

  data class NgpPlayer_resetPreferredLanguage(
    val __typename: String,
    val onNGPPlayer_ResetPreferredLanguageSuccess: OnNGPPlayer_ResetPreferredLanguageSuccess?,
    val onNGPPlayer_ResetPreferredLanguageError: OnNGPPlayer_ResetPreferredLanguageError?
  )

  /**
   * preferredLanguageForGame is non-null, so a success branch always carries a language string.
   */
  data class OnNGPPlayer_ResetPreferredLanguageSuccess(
    val preferredLanguageForGame: String
  )

  data class OnNGPPlayer_ResetPreferredLanguageError(
    val description: String?
  )

  /**
   * With no state to compare, equality falls back to the runtime class, so any two instances are
   * equal and share the class's hash code.
   */
  override fun equals(other: Any?): Boolean = other != null && other::class == this::class
  override fun hashCode(): Int = this::class.hashCode()

  companion object {
    // The mutation takes no arguments, so the same text is sent on every call.
    fun query(): String = "mutation ResetPreferredLanguage { ngpPlayer_resetPreferredLanguage { __typename ... on NGPPlayer_ResetPreferredLanguageSuccess { preferredLanguageForGame } ... on NGPPlayer_ResetPreferredLanguageError { description } } }"
  }
}
