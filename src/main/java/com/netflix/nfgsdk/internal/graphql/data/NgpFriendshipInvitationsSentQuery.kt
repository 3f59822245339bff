/*
 * Describes a parameterless GraphQL query for the current player's sent friendship invitations.
 * Apollo sends the document() text under name() and id(), and adapter() decodes the reply into
 * Data. The decoded tree runs from NgpCurrentPlayer to OnNGPCurrentPlayer, then to a list of
 * FriendshipSentInvitation, and each invitation holds one Receiver. Each receiver's details are
 * parsed into the shared PlayerFields fragment, whose definition is appended to the query string.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapter.NgpFriendshipInvitationsSentQueryAdapter
import com.netflix.nfgsdk.internal.graphql.data.fragment.PlayerFields
import com.netflix.nfgsdk.internal.graphql.data.selections.NgpFriendshipInvitationsSentQuerySelections
import com.netflix.nfgsdk.internal.graphql.data.type.QueryType

class NgpFriendshipInvitationsSentQuery : Query<NgpFriendshipInvitationsSentQuery.Data> {

    companion object {
        /**
         * The playerFields fragment definition must stay in this same string because the receiver
         * selection spreads it, and a spread with no definition would make the document invalid.
         */
        fun documentText() = "query NgpFriendshipInvitationsSent { ngpCurrentPlayer { __typename ... on NGPCurrentPlayer { id friendshipSentInvitations { createdAt receiver { __typename ...playerFields } } } } }  fragment playerFields on NGPPlayer { id publicIdentity { handle { fullHandle } } profileIcon(input: { size: SQUARE_320 } ) { __typename ... on NGPPlayer_ProfileIcon { url } ... on NGPPlayer_ProfileIconUnavailableError { message } } }"
    }
    override fun adapter(): Adapter<Data> = NgpFriendshipInvitationsSentQueryAdapter.Data.obj()

    /**
     * Equality depends only on the class, since the query has no variables, so any two instances
     * are equal and share the class-based hash.
     */
    override fun equals(other: Any?): Boolean {
        return other?.javaClass == javaClass
    }

    override fun hashCode(): Int = this::class.hashCode()

    override fun document(): String = documentText()

    override fun id(): String = "491d7026-b6bf-4918-9e0c-bc76544691b3"

    override fun name(): String = "NgpFriendshipInvitationsSent"

    override fun rootField(): CompiledField = CompiledField.Builder(name = "data", type = QueryType.type)
        .selections(NgpFriendshipInvitationsSentQuerySelections.root()).build()

    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, withDefaultValues: Boolean) {
        // Unused
    }

    /**
     * onNGPCurrentPlayer is declared non-null, unlike the nullable ngpCurrentPlayer in Data, so a
     * present player always carries its id and invitation list.
     */
    data class NgpCurrentPlayer(
        val __typename: String, val onNGPCurrentPlayer: OnNGPCurrentPlayer,
    )

    data class OnNGPCurrentPlayer(val id: String, val friendshipSentInvitations: List<FriendshipSentInvitation>)

    /**
     * createdAt is typed Any, so callers must convert it themselves before treating it as a date
     * or number.
     */
    data class FriendshipSentInvitation(val createdAt: Any, val receiver: Receiver)

    data class Receiver(val __typename: String, val playerFields: PlayerFields)

    data class Data(val ngpCurrentPlayer: NgpCurrentPlayer?) : Query.Data
}
