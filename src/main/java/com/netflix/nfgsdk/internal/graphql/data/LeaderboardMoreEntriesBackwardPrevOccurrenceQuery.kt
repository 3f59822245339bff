/*
 * Describes a GraphQL query, run through the Apollo Kotlin runtime, that pages backward through
 * the entries of a leaderboard's previous occurrence. A query instance carries the leaderboard
 * name plus an optional last count and before cursor. serializeVariables hands these to
 * BuilderVariablesSerializer, document() supplies the text sent to the server, and adapter()
 * parses the JSON reply into BuilderData. The reply nests BuilderData,
 * NgpLeaderboardPreviousOccurrence, OnNGPLeaderboard and MoreEntries, and every nested holder is
 * nullable except the LeaderboardEntries fragment. Each class compares, hashes and prints by value
 * over its properties.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.BackwardPrevOccurrenceResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.BuilderVariablesSerializer
import com.netflix.nfgsdk.internal.graphql.data.delegates.BackwardPrevOccurrenceSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRootType

/**
 * leaderboardName is required to match ID! in the document, while last and before are nullable to
 * match the optional Int and String variables declared there.
 */
class LeaderboardMoreEntriesBackwardPrevOccurrenceQuery(
    val leaderboardName: String,
    val last: Int?,
    val before: String?
) : Query<LeaderboardMoreEntriesBackwardPrevOccurrenceQuery.BuilderData> {
    /**
     * Fixed operation id that is returned unchanged whatever the variables are, so it identifies
     * the operation text rather than a particular request.
     */
    override fun id(): String = "b6a6eecb-2701-4f0d-887a-0623ed189944"

    override fun document(): String = queryDocument()

    override fun name(): String = "LeaderboardMoreEntriesBackwardPrevOccurrence"

    /**
     * The withDefaultValues flag is not passed on, so default handling is left to
     * BuilderVariablesSerializer.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        // The serializer receives this query so it can read leaderboardName, last and before and
        // write them as the JSON variables object.
        BuilderVariablesSerializer.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * obj() wraps the data adapter so it reads and writes the Data type as a JSON object.
     */
    override fun adapter(): Adapter<BuilderData> = BackwardPrevOccurrenceResponseAdapter.Data.obj()

    /**
     * Gives the runtime a compiled view of the same selection that queryDocument() spells out as
     * text, rooted at a field named data of the query root type.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(
            name = "data",
            type = QueryRootType.type
        )
            .selections(BackwardPrevOccurrenceSelections.root())
            .build()

    /**
     * Result of ngpLeaderboard_previousOccurrence. __typename records the concrete type the server
     * returned, and onNGPLeaderboard holds the fields of the NGPLeaderboard inline fragment, so it
     * is null when that fragment was not filled.
     */
    class NgpLeaderboardPreviousOccurrence(
        val __typename: String,
        val onNGPLeaderboard: OnNGPLeaderboard?
    ) {
        override fun toString(): String =
            "NgpLeaderboard_previousOccurrence(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)"

        // Combines hashes with multiplier 31, and a null onNGPLeaderboard adds 0; with a typename
        // hash of h and no fragment, the result is 31*h.
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (onNGPLeaderboard?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NgpLeaderboardPreviousOccurrence) return false
            if (__typename != other.__typename) return false
            if (onNGPLeaderboard != other.onNGPLeaderboard) return false
            return true
        }
    }

    /**
     * One page returned by moreEntries. The document selects this page's entries through the
     * leaderboardEntries fragment: pageInfo cursors and flags plus edges carrying position, rank,
     * statValueAsInt and a player.
     */
    class MoreEntries(
        val __typename: String,
        val leaderboardEntries: LeaderboardEntries
    ) {
        override fun toString(): String =
            "MoreEntries(__typename=$__typename, leaderboardEntries=$leaderboardEntries)"

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + leaderboardEntries.hashCode()
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MoreEntries) return false
            if (__typename != other.__typename) return false
            if (leaderboardEntries != other.leaderboardEntries) return false
            return true
        }
    }

    /**
     * Top-level data of the reply; the single field is null when ngpLeaderboard_previousOccurrence
     * comes back null.
     */
    class BuilderData(val ngpLeaderboardPreviousOccurrence: NgpLeaderboardPreviousOccurrence?) :
        Query.Data {
        override fun toString(): String =
            "Data(ngpLeaderboard_previousOccurrence=$ngpLeaderboardPreviousOccurrence)"

        /**
         * An instance whose field is null hashes to 0.
         */
        override fun hashCode(): Int = ngpLeaderboardPreviousOccurrence?.hashCode() ?: 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BuilderData) return false
            if (ngpLeaderboardPreviousOccurrence != other.ngpLeaderboardPreviousOccurrence) return false
            return true
        }
    }

    /**
     * Fields selected under the NGPLeaderboard inline fragment: the leaderboard's name and the
     * requested page, which may itself be null.
     */
    class OnNGPLeaderboard(val name: String, val moreEntries: MoreEntries?) {
        override fun toString(): String = "OnNGPLeaderboard(name=$name, moreEntries=$moreEntries)"

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + (moreEntries?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnNGPLeaderboard) return false
            if (name != other.name) return false
            if (moreEntries != other.moreEntries) return false
            return true
        }
    }

    /**
     * Kept on the companion so the text can be read without a query instance; document() simply
     * returns it.
     */
    companion object {
        // GraphQL document sent for this operation, including the fragments it uses
        fun queryDocument(): String = "query LeaderboardMoreEntriesBackwardPrevOccurrence(\$leaderboardName: ID!, \$last: Int, \$before: String) { ngpLeaderboard_previousOccurrence(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name moreEntries(last: \$last, before: \$before) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
    }

    /**
     * Two queries are equal only when leaderboardName, last and before all match, so repeated
     * requests for the same page compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeaderboardMoreEntriesBackwardPrevOccurrenceQuery) return false
        if (leaderboardName != other.leaderboardName) return false
        if (last != other.last) return false
        if (before != other.before) return false
        return true
    }

    /**
     * Each null variable adds 0 at its step: with last and before both null and a name hash of h,
     * the result is 31*31*h, which is 961*h.
     */
    override fun hashCode(): Int {
        var result = leaderboardName.hashCode()
        result = 31 * result + (last?.hashCode() ?: 0)
        result = 31 * result + (before?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "LeaderboardMoreEntriesBackwardPrevOccurrenceQuery(leaderboardName=$leaderboardName, last=$last, before=$before)"
}
