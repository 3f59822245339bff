/*
 * Describes the GrowthPlayerSupportUrl GraphQL mutation for an Apollo client, which asks the
 * server for a player support URL. The caller supplies the required input. The optional context
 * argument is declared in the operation text but held as a property of this instance, and both
 * values are handed to the variables adapter for JSON serialization. The response adapter parses
 * the reply into Data, whose single field may be null.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.GrowthPlayerSupportUrlMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.GrowthPlayerSupportUrlMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.GrowthPlayerSupportUrlMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.GrowthContextInput
import com.netflix.nfgsdk.internal.graphql.data.type.GrowthPlayerSupportUrlInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

class GrowthPlayerSupportUrlMutation(
    val input: GrowthPlayerSupportUrlInput
) : Mutation<GrowthPlayerSupportUrlMutation.Data> {
    // Never set; the context input is always sent as null.
    val contextInput: GrowthContextInput? = null

    override fun adapter(): Adapter<Data> = GrowthPlayerSupportUrlMutationResponseAdapter.Data.obj()

    override fun document(): String = operationDocument()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GrowthPlayerSupportUrlMutation) {
            return false
        }

        if (contextInput != other.contextInput) {
            return false
        }
        if (input != other.input) {
            return false
        }

        return true
    }

    /**
     * hashCode uses only input, yet it still agrees with equals, because contextInput is the same
     * for every instance.
     */
    override fun hashCode(): Int = input.hashCode()

    override fun id(): String = "f6b3a04b-d389-493a-aa77-02a988756e32"

    override fun name(): String = "GrowthPlayerSupportUrl"

    override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = MutationType.type).selections(
        GrowthPlayerSupportUrlMutationSelections.root()
    ).build()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        GrowthPlayerSupportUrlMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    override fun toString(): String = "GrowthPlayerSupportUrlMutation(contextInput=$contextInput, input=$input)"

    companion object {
        /**
         * The context variable has no trailing !, so the server accepts it as null, while input is
         * declared non-null and must always be sent.
         */
        fun operationDocument(): String =
            "mutation GrowthPlayerSupportUrl(${'$'}contextInput: GrowthContextInput, ${'$'}input: GrowthPlayerSupportUrlInput!) { " +
            "growthPlayerSupportUrl(contextInput: ${'$'}contextInput, input: ${'$'}input) { " +
            "url } }"
    }

    data class Data(
        val growthPlayerSupportUrl: GrowthPlayerSupportUrl?
    ) : Mutation.Data

    /**
     * url is Any?, so it comes back untyped. Callers must check for null both here and on the
     * parent's growthPlayerSupportUrl field before using it.
     */
    data class GrowthPlayerSupportUrl(
        val url: Any?
    )

}
