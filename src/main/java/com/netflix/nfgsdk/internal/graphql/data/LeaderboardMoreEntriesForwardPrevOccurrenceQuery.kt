/*
 * Describes a GraphQL query, run through the Apollo Kotlin runtime, that pages forward through the
 * entries of a leaderboard's previous occurrence, using first and after where the backward query
 * uses last and before. Calling serializeVariables passes this instance to
 * ForwardPrevOccurrenceVariablesAdapter, and the reply is read by
 * ForwardPrevOccurrenceResponseAdapter into Data. The reply nests Data,
 * NgpLeaderboardPreviousOccurrence, OnNGPLeaderboard, MoreEntries and then the LeaderboardEntries
 * fragment, and each holder above the fragment may be null. Value-based equals and hashCode let
 * queries and results be compared directly.
 */
package com.netflix.nfgsdk.internal.graphql.data

import com.apollographql.apollo.api.Adapter
import com.apollographql.apollo.api.CompiledField
import com.apollographql.apollo.api.CustomScalarAdapters
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.json.JsonWriter
import com.apollographql.apollo.api.obj
import com.netflix.nfgsdk.internal.graphql.data.adapters.ForwardPrevOccurrenceResponseAdapter
import com.netflix.nfgsdk.internal.graphql.data.adapters.ForwardPrevOccurrenceVariablesAdapter
import com.netflix.nfgsdk.internal.graphql.data.delegates.ForwardPrevOccurrenceSelections
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.type.QueryRootType

/**
 * The first and after variables are nullable to match the optional Int and String declared in the
 * document; leaderboardName matches the required ID!.
 */
class LeaderboardMoreEntriesForwardPrevOccurrenceQuery(
    val leaderboardName: String,
    val first: Int?,
    val after: String?
) : Query<LeaderboardMoreEntriesForwardPrevOccurrenceQuery.Data> {
    /**
     * Constant operation id, identical for every instance regardless of first and after.
     */
    override fun id(): String = "6f90fe00-f66b-4c69-b845-50078256ab4f"

    override fun document(): String = queryDocument()

    override fun name(): String = "LeaderboardMoreEntriesForwardPrevOccurrence"

    /**
     * The withDefaultValues argument is dropped here, and all variable writing is delegated to the
     * adapter.
     */
    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        withDefaultValues: Boolean
    ) {
        // The adapter reads leaderboardName, first and after from this instance and writes them to
        // the JSON writer.
        ForwardPrevOccurrenceVariablesAdapter.serializeVariables(writer, this, customScalarAdapters)
    }

    /**
     * Wraps the response adapter as an object adapter so the reply's data object is parsed into
     * Data.
     */
    override fun adapter(): Adapter<Data> = ForwardPrevOccurrenceResponseAdapter.Data.obj()

    /**
     * The compiled selections from ForwardPrevOccurrenceSelections sit under a root field called
     * data, mirroring the text returned by queryDocument().
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder(
            name = "data",
            type = QueryRootType.type
        )
            .selections(ForwardPrevOccurrenceSelections.root())
            .build()

    /**
     * __typename holds the concrete type of the previous occurrence. onNGPLeaderboard carries the
     * NGPLeaderboard inline fragment's fields and is null when that fragment is absent.
     */
    class NgpLeaderboardPreviousOccurrence(
        val __typename: String,
        val onNGPLeaderboard: OnNGPLeaderboard?
    ) {
        override fun toString(): String =
            "NgpLeaderboard_previousOccurrence(__typename=$__typename, onNGPLeaderboard=$onNGPLeaderboard)"

        // For example, a typename hash of 7 with a null fragment gives 31*7+0 = 217.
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
     * One forward page. leaderboardEntries is non-null and holds pageInfo with hasNextPage and
     * endCursor, plus the entry edges.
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
     * Root of the parsed reply; a null field means ngpLeaderboard_previousOccurrence was null in
     * the reply.
     */
    class Data(val ngpLeaderboardPreviousOccurrence: NgpLeaderboardPreviousOccurrence?) :
        Query.Data {
        override fun toString(): String =
            "Data(ngpLeaderboard_previousOccurrence=$ngpLeaderboardPreviousOccurrence)"

        /**
         * Falls back to 0 when the only field is null.
         */
        override fun hashCode(): Int = ngpLeaderboardPreviousOccurrence?.hashCode() ?: 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (ngpLeaderboardPreviousOccurrence != other.ngpLeaderboardPreviousOccurrence) return false
            return true
        }
    }

    /**
     * The name is always present, while moreEntries can be null when the page field itself comes
     * back null.
     */
    class OnNGPLeaderboard(val name: String, val moreEntries: MoreEntries?) {
        override fun toString(): String = "OnNGPLeaderboard(name=$name, moreEntries=$moreEntries)"

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + (moreEntries?.hashCode() ?: 0)
            return result
        }

        /**
         * Compares name first and then the nested page, so two results are equal only if every
         * entry inside matches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnNGPLeaderboard) return false
            if (name != other.name) return false
            if (moreEntries != other.moreEntries) return false
            return true
        }
    }

    /**
     * The companion holds the document text so it is shared by all instances rather than rebuilt
     * per query.
     */
    companion object {
        // GraphQL document sent for this operation, including the fragments it uses
        fun queryDocument(): String = "query LeaderboardMoreEntriesForwardPrevOccurrence(\$leaderboardName: ID!, \$first: Int, \$after: String) { ngpLeaderboard_previousOccurrence(leaderboardName: \$leaderboardName) { __typename ... on NGPLeaderboard { name moreEntries(first: \$first, after: \$after) { __typename ...leaderboardEntries } } } }  fragment pageInfo on PageInfo { hasNextPage hasPreviousPage startCursor endCursor }  fragment publicUser on NGPPlayer { id publicIdentity { __typename handle { fullHandle } } }  fragment leaderboardEntry on NGPLeaderboard_Entry { position rank statValueAsInt player { __typename ...publicUser } }  fragment leaderboardEntries on NGPLeaderboard_EntriesConnection { pageInfo { __typename ...pageInfo } edges { node { __typename ...leaderboardEntry } } }"
    }

    /**
     * Equality covers all three variables; the same leaderboard with a different after cursor is a
     * different request.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LeaderboardMoreEntriesForwardPrevOccurrenceQuery) return false
        if (leaderboardName != other.leaderboardName) return false
        if (first != other.first) return false
        if (after != other.after) return false
        return true
    }

    /**
     * Null first or after each add 0 at their step, so a name hash h with both null gives 961*h.
     */
    override fun hashCode(): Int {
        var result = leaderboardName.hashCode()
        result = 31 * result + (first?.hashCode() ?: 0)
        result = 31 * result + (after?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints all three variables, which makes distinct page requests easy to tell apart in logs.
     */
    override fun toString(): String =
        "LeaderboardMoreEntriesForwardPrevOccurrenceQuery(leaderboardName=$leaderboardName, first=$first, after=$after)"
}
