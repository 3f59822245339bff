/*
 * Describes a parameterless GraphQL logout mutation for the Apollo client. The client sends the
 * document() text under name() and id() against the Mutation root type given by rootField().
 * adapter() decodes the reply into Data, which holds an optional NgpLogout. That value is
 * union-like: __typename names the concrete type, and each branch stays null unless the returned
 * type matches it.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpLogoutMutationAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpLogoutMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

class NgpLogoutMutation : Mutation<NgpLogoutMutation.Data> {
    override fun adapter(): Adapter<Data> = NgpLogoutMutationAdapter.Data.obj()

    override fun document(): String {
        return documentText()
    }

    override fun id(): String {
        return "5d66034d-5907-439c-9533-a0a176ba40cf"
    }

    override fun name(): String {
        return "NgpLogout"
    }

    override fun rootField(): CompiledField {
        return CompiledField.Builder(name = "data", type = MutationType.type).selections(NgpLogoutMutationSelections.root()).build()
    }

    /**
     * The mutation has no arguments, so serialization writes nothing.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {}
    /**
     * Equality and hashing depend only on the class, so all instances are interchangeable as keys.
     */
    override fun equals(other: Any?): Boolean = other?.javaClass == javaClass

    override fun hashCode(): Int = this::class.hashCode()

    /**
     * Check both onNGPLogoutSuccess and onNGPLogoutFailure for null rather than assuming either is
     * set, because both are null when the server returns a type the document does not name.
     */
    data class NgpLogout(
        val __typename: String,
        val onNGPLogoutSuccess: OnNGPLogoutSuccess?,
        val onNGPLogoutFailure: OnNGPLogoutFailure?,
    )

    data class OnNGPLogoutSuccess(val __typename: String, val message: String)

    data class OnNGPLogoutFailure(val __typename: String, val reason: String)

    data class Data(val ngpLogout: NgpLogout?) : Mutation.Data

    companion object {
        /**
         * __typename is selected inside each fragment as well as at the top, so the success and
         * failure objects each carry their own type name.
         */
        fun documentText() = "mutation NgpLogout { ngpLogout { __typename ... on NGPLogoutSuccess { __typename message } ... on NGPLogoutFailure { __typename reason } } }"
    }


}
