/*
 * Describes a GraphQL mutation that submits a game moderation request, taking one
 * SubmitGameModerationInput variable. It uses the same wiring as the queries: a variables adapter
 * writes input, a response adapter parses the reply into Data, and rootField carries selections
 * rooted at the Mutation type. The document renames submitGameModerationRequest to reportPlayer,
 * so Data exposes the result under that name.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipReportPlayerMutation_ResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipReportPlayerMutation_VariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpFriendshipReportPlayerMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.SubmitGameModerationInput

data class NgpFriendshipReportPlayerMutation(
  val input: SubmitGameModerationInput,
) : Mutation<NgpFriendshipReportPlayerMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
    // Writes input, which the document declares as SubmitGameModerationInput! and so must be
    // non-null.
    NgpFriendshipReportPlayerMutation_VariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> = NgpFriendshipReportPlayerMutation_ResponseAdapter.Data.obj()

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = MutationType.type
  ).selections(
    selections = NgpFriendshipReportPlayerMutationSelections.__root
  ).build()

  /**
   * The property is named after the alias reportPlayer, because the response JSON uses the alias
   * as its key.
   */
  data class Data(
    val reportPlayer: ReportPlayer,
  ) : Mutation.Data

  /**
   * Both properties are non-null Kotlin types, so Data can only be built when the reply contains
   * them.
   */
  data class ReportPlayer(
    val __typename: String,
    val onGameModerationResponse: OnGameModerationResponse,
  )

  /**
   * isSuccess is nullable, so callers have to handle null as a case distinct from false.
   */
  data class OnGameModerationResponse(
    val isSuccess: Boolean?,
  )

  companion object {
    const val OPERATION_ID: String =
        "3b8e341d-5f18-4d1d-a7da-04ecbaffa786"

    /**
     * The \$ escapes keep $input as literal GraphQL variable syntax instead of a Kotlin template.
     */
    val OPERATION_DOCUMENT: String
      get() = "mutation NgpFriendshipReportPlayer(\$input: SubmitGameModerationInput!) { reportPlayer: submitGameModerationRequest(request: \$input) { __typename ... on GameModerationResponse { isSuccess } } }"

    const val OPERATION_NAME: String = "NgpFriendshipReportPlayer"
  }
}
