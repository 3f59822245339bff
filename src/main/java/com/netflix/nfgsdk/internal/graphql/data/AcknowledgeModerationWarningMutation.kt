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
import com.netflix.nfgsdk.internal.graphql.data.adapters.nullableObj
import com.netflix.nfgsdk.internal.graphql.data.adapters.spread
import com.netflix.nfgsdk.internal.graphql.data.adapters.typeName
import com.netflix.nfgsdk.internal.graphql.data.adapters.writeInputs
import com.netflix.nfgsdk.internal.graphql.data.selections.selectionsOf
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

/** The player has read a moderation warning (its enforcement id); the server answers a message or why not. */
class AcknowledgeModerationWarningMutation(val enforcementId: String) : Mutation<AcknowledgeModerationWarningMutation.Data> {
    data class Data(val ngpAcknowledgeModerationWarning: Acknowledge?) : Mutation.Data

    data class Acknowledge(val __typename: String, val onSuccess: OnSuccess?, val onFailure: OnFailure?)

    data class OnSuccess(val message: String?)

    data class OnFailure(val reason: String?)

    override fun id() = "ngp-acknowledge-moderation-warning"

    override fun name() = "NgpAcknowledgeModerationWarning"

    override fun document() = DOCUMENT

    override fun adapter(): Adapter<Data> = ADAPTER.obj()

    override fun rootField(): CompiledField =
        CompiledField.Builder(name = "data", type = MutationType.type).selections(selectionsOf(DOCUMENT)).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) =
        writeInputs(writer, "enforcementId" to enforcementId)

    companion object {
        const val DOCUMENT = "mutation NgpAcknowledgeModerationWarning(\$enforcementId: ID!) { ngpAcknowledgeModerationWarning(enforcementId: \$enforcementId) { __typename ... on NGPAcknowledgeModerationWarningSuccess { message } ... on NGPAcknowledgeModerationWarningFailure { reason } } }"

        private val ADAPTER = model<Data>(key("ngpAcknowledgeModerationWarning", model<Acknowledge>(typeName,
            spread("NGPAcknowledgeModerationWarningSuccess", model<OnSuccess>(key("message", NullableStringAdapter))),
            spread("NGPAcknowledgeModerationWarningFailure", model<OnFailure>(key("reason", NullableStringAdapter)))).nullableObj()))
    }
}
