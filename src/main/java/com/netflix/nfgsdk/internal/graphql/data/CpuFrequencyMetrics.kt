/*
 * Defines a GraphQL mutation that accepts a friendship invitation, using the Apollo API. Apollo
 * gets the operation text from document(). It writes the AcceptInvitationInput as the $input
 * variable through NgpFriendshipAcceptInvitationAdapters. It parses the reply into Data with the
 * adapter from adapter(). The reply's single field is an AcceptInvitation whose __typename names
 * the concrete result type. Each of its nullable fields holds the selection of one inline fragment
 * from the query text.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipAcceptInvitationAdapters
import com.netflix.nfgsdk.internal.graphql.data.selections.FriendshipActionSelections
import com.netflix.nfgsdk.internal.graphql.data.type.LoggingSchema
import com.netflix.nfgsdk.internal.graphql.data.type.AcceptInvitationInput
import java.io.IOException

data class CpuFrequencyMetrics(
    val input: AcceptInvitationInput
) : Mutation<CpuFrequencyMetrics.Data> {
    /**
     * A fixed operation identifier that Apollo can send alongside or instead of the document text.
     */
    override fun id() = "8f996549-3032-4f2f-b8c3-37a8163317e8"

    /**
     * The document is taken from the companion's queryText, so the text sent and the text exposed
     * statically are one string.
     */
    override fun document() = queryText()

    override fun name() = "NgpFriendshipAcceptInvitation"

    @Throws(IOException::class)
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        // The adapter reads this instance's input and writes it under the variable name input,
        // which queryText declares as $input.
        NgpFriendshipAcceptInvitationAdapters.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * obj() wraps the generated Data adapter so it reads the response as a JSON object.
     */
    override fun adapter(): Adapter<Data> = NgpFriendshipAcceptInvitationAdapters.Data.obj()
    /**
     * A compiled selection tree rooted at a field named data, with the selections from
     * FriendshipActionSelections.accept, which Apollo walks when it processes the response.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data",
        type = LoggingSchema.type
    ).selections(FriendshipActionSelections.accept).build()

    // The string forms below keep the GraphQL operation and field names.
    override fun toString(): String = "NgpFriendshipAcceptInvitationMutation(input=$input)"

    /**
     * Holds the mutation's only response field. It is non-null, so a reply that lacks it cannot be
     * built into Data.
     */
    data class Data(
        val ngpFriendshipAcceptInvitation: AcceptInvitation
    ) : Mutation.Data {
        override fun toString(): String = "Data(ngpFriendship_acceptInvitation=$ngpFriendshipAcceptInvitation)"
    }

    /**
     * A union-like result. Callers branch on typename or on which fragment field is non-null,
     * since all five fragment fields are nullable.
     */
    data class AcceptInvitation(
        val typename: String,
        val onAcceptInvitationSuccess: OnAcceptInvitationSuccess?,
        val onInvitationNotFoundError: OnInvitationNotFoundError?,
        val onAcceptInvitationError: OnAcceptInvitationError?,
        val onCurrentPlayerFriendshipLimitError: OnCurrentPlayerFriendshipLimitError?,
        val onAssociatedPlayerFriendshipLimitError: OnAssociatedPlayerFriendshipLimitError?
    ) {
        override fun toString(): String =
            "NgpFriendship_acceptInvitation(__typename=$typename, onNGPFriendship_AcceptInvitationSuccess=" +
                "$onAcceptInvitationSuccess, onNGPFriendship_InvitationNotFoundError=$onInvitationNotFoundError" +
                ", onNGPFriendship_AcceptInvitationError=$onAcceptInvitationError" +
                ", onNGPFriendship_CurrentPlayerFriendshipLimitError=$onCurrentPlayerFriendshipLimitError" +
                ", onNGPFriendship_AssociatedPlayerFriendshipLimitError=$onAssociatedPlayerFriendshipLimitError)"
    }

    /**
     * The success outcome, carrying the optional id of the player who sent the invitation.
     */
    data class OnAcceptInvitationSuccess(
        val senderId: String?
    ) {
        override fun toString(): String = "OnNGPFriendship_AcceptInvitationSuccess(senderId=$senderId)"
    }

    /**
     * Each of the four error outcomes carries only a description. They are separate classes so
     * that the field holding the value tells which error occurred.
     */
    data class OnInvitationNotFoundError(
        val description: String?
    ) {
        override fun toString(): String = "OnNGPFriendship_InvitationNotFoundError(description=$description)"
    }

    data class OnAcceptInvitationError(
        val description: String?
    ) {
        override fun toString(): String = "OnNGPFriendship_AcceptInvitationError(description=$description)"
    }

    data class OnCurrentPlayerFriendshipLimitError(
        val description: String?
    ) {
        override fun toString(): String = "OnNGPFriendship_CurrentPlayerFriendshipLimitError(description=$description)"
    }

    data class OnAssociatedPlayerFriendshipLimitError(
        val description: String?
    ) {
        override fun toString(): String = "OnNGPFriendship_AssociatedPlayerFriendshipLimitError(description=$description)"
    }

    companion object {
        /**
         * The \$ escape stops Kotlin from treating $input as a string template, so the text holds
         * a literal $input. The input type ends in !, so the variable must be present. The pieces
         * keep spaces at their joins so that tokens such as "on" and type names stay separated.
         */
        fun queryText(): String =
            "mutation NgpFriendshipAcceptInvitation(\$input: NGPFriendship_AcceptInvitationInput!) { ngpFriendship_acceptInvitation(" +
                "input: \$input) { __typename ... on NGPFriendship_AcceptInvitationSuccess { senderId } ... on " +
                "NGPFriendship_InvitationNotFoundError { description } ... on NGPFriendship_AcceptInvitationError { description } " +
                "... on NGPFriendship_CurrentPlayerFriendshipLimitError { description } ... on NGPFriendship_AssociatedPlayerFriendshipLimitError " +
                "{ description } } }"
    }
}
