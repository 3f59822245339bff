/*
 * Builds the GraphQL query that fetches an in-game configuration override, sending an optional
 * list of custom-context key-value pairs as the $params variable. The Apollo client builds the
 * request from document() and serializeVariables(), then decodes the reply through adapter() into
 * Data. Data carries overriddenInGameConfig as an untyped Any? value. rootField() gives the
 * selection tree used to walk the response.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpInGameConfigQueryResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpInGameConfigQueryVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpInGameConfigQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.NGPInGameConfigCustomContextKeyValuePair
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRoot

data class NgpInGameConfigQuery(
    val params: List<NGPInGameConfigCustomContextKeyValuePair>?
) : Query<NgpInGameConfigQuery.Data> {
    /**
     * Fixed operation identifier, returned alongside the full document text.
     */
    override fun id(): String = "b2104b6c-d4f7-479b-8d97-f58bf23522e1"

    override fun adapter(): Adapter<Data> = NgpInGameConfigQueryResponseAdapter.Data.obj()

    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = QueryRoot.type
    ).selections(
        selections = NgpInGameConfigQuerySelections.root
    ).build()

    override fun name(): String = "NgpInGameConfig"

    override fun document(): String = operationDocument()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean,
    ) = NgpInGameConfigQueryVariablesAdapter.serializeVariables(
        writer,
        this,
        customScalarAdapters,
    )

    /**
     * The value is typed Any?, so callers must cast or inspect it themselves.
     */
    data class NgpInGameConfig(val overriddenInGameConfig: Any?)

    data class Data(val ngpInGameConfig: NgpInGameConfig) : Query.Data
    companion object {
        /**
         * ${'$'} puts a literal $ into the Kotlin string; $params is a nullable list, so a null
         * params value is allowed.
         */
        fun operationDocument(): String =
            "query NgpInGameConfig(${'$'}params: [NGPInGameConfigCustomContextKeyValuePair]) { ngpInGameConfig(customContext: ${'$'}params) { overriddenInGameConfig } }"
    }
}
