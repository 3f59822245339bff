/*
 * Describes the acknowledgeInvitation GraphQL mutation for an Apollo client. The list of
 * acknowledgement inputs is the only variable; the variables adapter writes it to JSON, and the
 * response adapter parses the reply into the nested Data classes. The operation text, the compiled
 * root field and the id together let the client send the request either as full text or by id. The
 * reply is a union, so NgpSocial_acknowledgeInvitation carries __typename plus one nullable field
 * per inline fragment.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.AcknowledgeInvitationMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapter.AcknowledgeInvitationMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.selections.AcknowledgeInvitationMutationSelections
import com.netflix.nfgsdk.internal.graphql.data.type.AcknowledgeNotificationInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationType

class AcknowledgeInvitationMutation(
    val input: List<AcknowledgeNotificationInput>
) : Mutation<AcknowledgeInvitationMutation.Data> {
    override fun adapter(): Adapter<Data> = AcknowledgeInvitationMutationResponseAdapter.Data.obj()

    override fun document(): String = operationDocument()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AcknowledgeInvitationMutation) return false

        // Equality rests only on the input list, which List.equals compares element by element, so
        // two mutations with the same inputs in the same order are equal. hashCode uses the same
        // list, which keeps the two consistent.
        if (input != other.input) return false

        return true
    }

    override fun hashCode(): Int = input.hashCode()

    override fun id(): String = "ae04b868-871f-4194-91d0-f482bd41978f"

    override fun name(): String = "acknowledgeInvitation"

    /**
     * The root field is named data and typed as the Mutation type, and it carries the selection
     * tree that the response parser walks.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(
            name = "data",
            type = MutationType.type
        ).selections(AcknowledgeInvitationMutationSelections.root()).build()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        // Delegates to the generated variables adapter, which is handed this instance and so can
        // read input from it.
        AcknowledgeInvitationMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    override fun toString(): String = "AcknowledgeInvitationMutation(input=$input)"

    companion object {
        /**
         * ${'$'} emits a literal dollar sign, because a bare $input in a Kotlin string would be
         * template interpolation. The input type is a non-null list of non-null items, so neither
         * the list nor any element may be null.
         */
        fun operationDocument(): String =
            "mutation acknowledgeInvitation(${'$'}input: [NGPSocial_AcknowledgeNotificationInput!]!) { " +
            "ngpSocial_acknowledgeInvitation(input: ${'$'}input) { __typename " +
            "... on NGPSocial_AcknowledgeNotificationSuccess { notifications { readAt } ngpCurrentPlayer { id } } " +
            "... on NGPSocial_AcknowledgeNotificationError { developerMessage } " +
            "... on NGPSocial_ErrorOutcome { developerMessage } } }"
    }

    data class Data(
        val ngpSocial_acknowledgeInvitation: NgpSocial_acknowledgeInvitation
    ) : Mutation.Data

    data class NgpCurrentPlayer(
        val id: String
    )

    /**
     * Each On field matches one inline fragment of the query. Under Apollo's fragment handling, a
     * field is filled when __typename names that fragment's type and stays null otherwise.
     */
    data class NgpSocial_acknowledgeInvitation(
        val __typename: String,
        val onNGPSocial_AcknowledgeNotificationSuccess: OnNGPSocial_AcknowledgeNotificationSuccess?,
        val onNGPSocial_AcknowledgeNotificationError: OnNGPSocial_AcknowledgeNotificationError?,
        val onNGPSocial_ErrorOutcome: OnNGPSocial_ErrorOutcome?
    )

    /**
     * readAt is kept as Any?, so callers must check it for null and inspect or cast it before use.
     */
    data class Notification(
        val readAt: Any?
    )

    data class OnNGPSocial_AcknowledgeNotificationError(
        val developerMessage: String?
    )

    data class OnNGPSocial_AcknowledgeNotificationSuccess(
        val notifications: List<Notification>?,
        val ngpCurrentPlayer: NgpCurrentPlayer?
    )

    data class OnNGPSocial_ErrorOutcome(
        val developerMessage: String?
    )

}
