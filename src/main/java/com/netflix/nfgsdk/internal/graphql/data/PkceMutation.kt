/*
 * Defines a mutation with no variables that asks for PKCE sign-in parameters, and parses the
 * nested reply pkceRequest.pkce into the Pkce data class. DATA is built once in the companion
 * object and mirrors that nesting. The root field's selections come from the same document string.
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
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/** Asks the server for the PKCE parameters of a web (OAuth2) sign-in: its code challenge, state and the page to open. */
class PkceMutation : Mutation<PkceMutation.Data> {
  override fun id(): String = name()
  override fun document(): String = OPERATION_DOCUMENT
  override fun name(): String = "Pkce"
  /**
   * There are no variables, so the request carries only the document.
   */
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = Unit
  override fun adapter(): Adapter<Data> = DATA.obj()
  override fun rootField(): CompiledField = CompiledField.Builder("data", MutationType.type).selections(selectionsOf(OPERATION_DOCUMENT)).build()

  data class Data(val pkceRequest: PkceRequest) : Mutation.Data
  data class PkceRequest(val pkce: Pkce)
  data class Pkce(val codeChallenge: String?, val state: String?, val authorizationUrl: String?)

  companion object {
    const val OPERATION_DOCUMENT = "mutation Pkce { pkceRequest { pkce { codeChallenge state authorizationUrl } } }"
    /**
     * pkceRequest and pkce are read as non-null buffered objects, while all three leaf strings are
     * nullable. A Pkce can therefore arrive with any of codeChallenge, state or authorizationUrl
     * set to null.
     */
    private val DATA = model<Data>(key("pkceRequest", model<PkceRequest>(key("pkce", model<Pkce>(key("codeChallenge", NullableStringAdapter),
      key("state", NullableStringAdapter), key("authorizationUrl", NullableStringAdapter)).obj(true))).obj(true)))
  }
}
