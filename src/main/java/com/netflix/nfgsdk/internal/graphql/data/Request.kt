/*
 * Defines the mutation that creates a gaming websocket access token for a given nonce, and parses
 * its polymorphic reply. serializeVariables writes the nonce. DOCUMENT is both the request text
 * and the source of the root selections. DATA maps the aliased response field onto Response, which
 * holds the __typename and two nullable branch fields: a success with the token and its lifetime
 * in seconds, or a failure with a NetworkConnection code.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.IntAdapter
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.StringAdapter
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.enumOf
import com.netflix.nfgsdk.internal.graphql.data.adapters.key
import com.netflix.nfgsdk.internal.graphql.data.adapters.model
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType
import com.netflix.nfgsdk.internal.graphql.data.type.NetworkConnection

/** The gaming websocket access token (GWAT) mutation, for the nonce the websocket's auth message signs. */
data class Request(val nonce: String) : Mutation<Request.Data> {
    override fun adapter(): Adapter<Data> = DATA.obj()

    override fun document() = DOCUMENT

    /**
     * A fixed id string, not derived from name() as in the invite and PKCE mutations.
     */
    override fun id() = "ngp-gwat-create"

    override fun name() = "NgpCreateGamingWebSocketAccessToken"

    override fun rootField() = CompiledField.Builder(name = "data", type = MutationType.type).selections(selectionsOf(DOCUMENT)).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) =
        writeInputs(writer, "nonce" to nonce)

    data class Response(
        val __typename: String,
        val onNGPGWATCreateSuccess: OnNGPGWATCreateSuccess?,
        val onNGPCreateGamingWebSocketAccessTokenFailure: OnFailure?,
    )

    data class OnNGPGWATCreateSuccess(val token: String, val expiresInSeconds: Int)

    data class OnFailure(val code: NetworkConnection)

    /**
     * response is null when the server returns null for the field.
     */
    data class Data(val response: Response?) : Mutation.Data

    companion object {
        /**
         * The alias response: renames ngpCreateGamingWebSocketAccessToken in the reply, which is
         * why Data's field and the key in DATA are both named response.
         */
        const val DOCUMENT = "mutation NgpCreateGamingWebSocketAccessToken(\$nonce: String!) { response: ngpCreateGamingWebSocketAccessToken(nonce: \$nonce) { __typename " +
            "... on NGPCreateGamingWebSocketAccessTokenSuccess { token expiresInSeconds } ... on NGPCreateGamingWebSocketAccessTokenFailure { code } } }"
        /**
         * Inside a success, token and expiresInSeconds are read with the non-null String and Int
         * adapters. The failure code goes through enumOf for NetworkConnection.
         */
        private val DATA = model<Data>(key("response", model<Response>(typeName,
            spread("NGPCreateGamingWebSocketAccessTokenSuccess", model<OnNGPGWATCreateSuccess>(key("token", StringAdapter), key("expiresInSeconds", IntAdapter))),
            spread("NGPCreateGamingWebSocketAccessTokenFailure", model<OnFailure>(key("code", enumOf<NetworkConnection>())))).nullableObj()))
    }
}
