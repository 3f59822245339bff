/*
 * Builds one mutation class for several chat operations from the operation name alone. The id,
 * name, document and root selections all come from that name, and so does the adapter. For
 * operation X, the server field is X, the input type is XInput, and the union branches are
 * XSuccess and XError.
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

/** The chat mutation [operation] (NgpChatMetric, NgpChatDelete) on the player [input] names: the player, or the server's refusal. */
data class NgpChatMutation(val operation: String, val input: Any) : Mutation<NgpChatMutation.Data> {
  override fun id(): String = operation
  override fun document(): String =
    "mutation $operation(\$input: ${operation}Input!) { $operation(input: \$input) { __typename ... on ${operation}Success { playerId } ... on ${operation}Error { description } } }"
  override fun name(): String = operation
  /**
   * Writes the input under the variable name input, which the document declares.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = writeInputs(writer, "input" to input)
  /**
   * Reads the field named after the operation into Answer, and then reads each spread only under
   * its own type name. obj(true) buffers the object so that the spreads can read it after
   * __typename.
   */
  override fun adapter(): Adapter<Data> = model<Data>(key(operation, model<Answer>(typeName,
    spread("${operation}Success", model<OnSuccess>(key("playerId", NullableStringAdapter))),
    spread("${operation}Error", model<OnError>(key("description", NullableStringAdapter)))).obj(true))).obj()
  /**
   * The selections are parsed from the same document text that is sent, so the two cannot drift
   * apart.
   */
  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).selections(selectionsOf(document())).build()

  /**
   * Data holds the answer under one fixed property even though the server field's name changes
   * with the operation.
   */
  data class Data(val answer: Answer) : Mutation.Data
  data class Answer(val __typename: String, val onSuccess: OnSuccess?, val onError: OnError?)
  data class OnSuccess(val playerId: String?)
  data class OnError(val description: String?)
}
