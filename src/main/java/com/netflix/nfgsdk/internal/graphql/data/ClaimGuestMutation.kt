/*
 * Defines the GraphQL mutation NgpPlayerClaimGuest as an Apollo Mutation that carries one
 * ClaimGuestInput. Apollo sends the text in DOCUMENT and writes the variables through
 * ClaimGuestMutationVariablesAdapter. It reads the reply through ClaimGuestMutationResponseAdapter
 * into Data, which holds a nullable ClaimGuest. ClaimGuest gives the concrete result type in
 * __typename and has one nullable property per inline fragment. Each fragment class holds only a
 * message, so callers tell success from each error kind by which property is set.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.ClaimGuestMutationResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.ClaimGuestMutationVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.ClaimGuestSelections
import com.netflix.nfgsdk.internal.graphql.data.type.ClaimGuestInput
import com.netflix.nfgsdk.internal.graphql.data.type.MutationRoot

/**
 * Two operations are equal when their input values are equal, so equal instances send the same
 * variables.
 */
class ClaimGuestMutation(
    val input: ClaimGuestInput
) : Mutation<ClaimGuestMutation.Data> {

    /**
     * Every instance returns this same constant identifier, whatever its input.
     */
    override fun id(): String = "1a23eafb-f749-4630-b6e7-06030635c609"
    override fun document(): String = DOCUMENT
    override fun name(): String = "NgpPlayerClaimGuest"
    /**
     * The withDefaultValues flag is not passed on, and the adapter receives this whole operation
     * so it can read input and write it as the $input variable.
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) = ClaimGuestMutationVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    /**
     * obj() wraps the generated Data adapter so the JSON object under "data" is read into a Data
     * instance.
     */
    override fun adapter(): Adapter<Data> = ClaimGuestMutationResponseAdapter.Data.obj()

    /**
     * Builds the field tree for the reply from the MutationRoot type and the prebuilt
     * ClaimGuestSelections. This gives Apollo the structure as objects, apart from the DOCUMENT
     * text.
     */
    override fun rootField(): CompiledField = CompiledField.Builder(
        name = "data", 
        type = MutationRoot.type,
    )
      .selections(ClaimGuestSelections.selections)
      .build()

    /**
     * ngpplayer_claimGuest is nullable, so a reply whose field is null still yields a Data object.
     */
    class Data(val ngpplayer_claimGuest: ClaimGuest?) : Mutation.Data {
        override fun toString(): String = "Data(ngpplayer_claimGuest=${ngpplayer_claimGuest})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (ngpplayer_claimGuest != other.ngpplayer_claimGuest) return false
            return true
        }

        // A null ngpplayer_claimGuest hashes to 0 through Kotlin's nullable hashCode, so two Data
        // objects that both hold null are equal and have the same hash.
        override fun hashCode(): Int = ngpplayer_claimGuest.hashCode()
    }

    /**
     * Every inline fragment in DOCUMENT targets a different concrete type, so a single result's
     * __typename can match at most one of them, and the other on... properties stay null.
     */
    class ClaimGuest(
        val __typename: String,
        val onClaimGuestSuccess: OnClaimGuestSuccess?,
        val onGuestPlayerNotFound: OnGuestPlayerNotFound?,
        val onGuestPlayerIsRegisteredMember: OnGuestPlayerIsRegisteredMember?,
        val onCurrentPlayerIsAGuestError: OnCurrentPlayerIsAGuestError?,
        val onClaimGuestError: OnClaimGuestError?
    ) {
        /**
         * The labels use the schema's NGPPlayer_ type names instead of the Kotlin property names,
         * so printed values match the fragments in DOCUMENT.
         */
        override fun toString(): String =
            "Ngpplayer_claimGuest(__typename=$__typename, onNGPPlayer_ClaimGuestSuccess=${onClaimGuestSuccess}, onNGPPlayer_GuestPlayerNotFound=${onGuestPlayerNotFound}, onNGPPlayer_GuestPlayerIsRegisteredMember=${onGuestPlayerIsRegisteredMember}, onNGPPlayer_CurrentPlayerIsAGuestError=${onCurrentPlayerIsAGuestError}, onNGPPlayer_ClaimGuestError=${onClaimGuestError})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ClaimGuest) return false
            if (__typename != other.__typename) return false
            if (onClaimGuestSuccess != other.onClaimGuestSuccess) return false
            if (onGuestPlayerNotFound != other.onGuestPlayerNotFound) return false
            if (onGuestPlayerIsRegisteredMember != other.onGuestPlayerIsRegisteredMember) return false
            if (onCurrentPlayerIsAGuestError != other.onCurrentPlayerIsAGuestError) return false
            if (onClaimGuestError != other.onClaimGuestError) return false
            return true
        }

        /**
         * Each step multiplies by 31 and adds the next field, and a null fragment adds 0. For
         * example, a result with only onClaimGuestSuccess set hashes to (typename hash × 31 +
         * success hash) × 31³.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (onClaimGuestSuccess?.hashCode() ?: 0)
            result = 31 * result + (onGuestPlayerNotFound?.hashCode() ?: 0)
            result = 31 * result + (onGuestPlayerIsRegisteredMember?.hashCode() ?: 0)
            result = 31 * result + (onCurrentPlayerIsAGuestError?.hashCode() ?: 0)
            result = 31 * result + (onClaimGuestError?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * The five fragment classes below have the same shape but are distinct types, so results of
     * different kinds are never equal even when their messages match.
     */
    class OnClaimGuestSuccess(
        val message: String
    ) {
        override fun toString(): String = "OnNGPPlayer_ClaimGuestSuccess(message=${message})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnClaimGuestSuccess) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int = message.hashCode()
    }

    class OnGuestPlayerNotFound(
        val message: String
    ) {
        override fun toString(): String = "OnNGPPlayer_GuestPlayerNotFound(message=${message})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnGuestPlayerNotFound) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int = message.hashCode()
    }

    class OnGuestPlayerIsRegisteredMember(
        val message: String
    ) {
        override fun toString(): String = "OnNGPPlayer_GuestPlayerIsRegisteredMember(message=${message})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnGuestPlayerIsRegisteredMember) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int = message.hashCode()
    }

    class OnCurrentPlayerIsAGuestError(
        val message: String
    ) {
        override fun toString(): String = "OnNGPPlayer_CurrentPlayerIsAGuestError(message=${message})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnCurrentPlayerIsAGuestError) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int = message.hashCode()
    }

    class OnClaimGuestError(
        val message: String
    ) {
        override fun toString(): String = "OnNGPPlayer_ClaimGuestError(message=${message})"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnClaimGuestError) return false
            if (message != other.message) return false
            return true
        }

        override fun hashCode(): Int = message.hashCode()
    }

    /**
     * Only input is compared, because it is the operation's only state.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClaimGuestMutation) return false
        if (input != other.input) return false
        return true
    }

    override fun hashCode(): Int = input.hashCode()
    override fun toString(): String = "NgpPlayerClaimGuestMutation(input=${input})"

    /**
     * The \$ escapes stop Kotlin string templating, so the literal $input variable reference is
     * sent to the server.
     */
    companion object {
        // GraphQL text sent for this operation
        val DOCUMENT: String = "mutation NgpPlayerClaimGuest(\$input: NGPPlayer_ClaimGuestInput!) { ngpplayer_claimGuest(input: \$input) { __typename ... on NGPPlayer_ClaimGuestSuccess { message } ... on NGPPlayer_GuestPlayerNotFound { message } ... on NGPPlayer_GuestPlayerIsRegisteredMember { message } ... on NGPPlayer_CurrentPlayerIsAGuestError { message } ... on NGPPlayer_ClaimGuestError { message } } }"
    }
}
