/*
 * Runs the leaderboard GraphQL queries for the selected profile and maps each answer to a
 * LeaderboardResult. Each request class pairs one query with one reading path. The Current*
 * classes read the current occurrence (field ngpLeaderboard), and the others read the previous
 * occurrence. A class's execute fetches, takes the leaderboard's __typename and the nested page or
 * entry, and hands them, with the request id from the response's extensions, to LeaderboardUtils.
 * One of the helpers entries, info or entry then unwraps the resulting FetchResult into the
 * caller's result type.
 */
package com.netflix.nfgsdk.internal.leaderboard.request

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Query
import com.netflix.games.core.leaderboard.LeaderboardInfo
import com.netflix.games.core.leaderboard.LeaderboardPage
import com.netflix.games.core.leaderboard.LeaderboardResult
import com.netflix.games.core.leaderboard.LeaderboardStatus
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardCurrentPlayerEntryPrevOccurrenceQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardCurrentPlayerEntryQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardInfoPrevOccurrenceQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardInfoQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesBackwardPrevOccurrenceQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesForwardPrevOccurrenceQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardPlayerCenteredEntriesQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardTopEntriesPrevOccurrenceQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardTopEntriesQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntry
import com.netflix.nfgsdk.internal.graphql.data.fragment.RecurringStateEntries
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEntryNode
import com.netflix.nfgsdk.internal.graphql.impl.requestId
import com.netflix.nfgsdk.internal.leaderboard.model.FetchResult
import com.netflix.nfgsdk.internal.leaderboard.remote.LeaderboardFetcher
import com.netflix.nfgsdk.internal.leaderboard.remote.LeaderboardUtils

/** The current occurrence's next or previous page: the same request as LeaderboardFetcher. */
internal typealias CurrentMoreEntriesRequest = LeaderboardFetcher

/** Maps a failed request's exception to its status. */
internal object LeaderboardErrorMapper {
    /**
     * Keeps the exception-to-status rule in LeaderboardUtils, so request failures map the same way
     * everywhere.
     */
    fun toStatus(e: Throwable): LeaderboardStatus = LeaderboardUtils.errorCodeOf(e)
}

// Each request runs its operation for the selected profile; an answer with errors throws from dataAssertNoErrors.
private suspend fun <D : Query.Data> UserAgent.fetch(query: Query<D>): ApolloResponse<D> =
    getGraphQLClient().execute(query, currentProfileGuid)

/**
 * The cast accepts null, so a FetchResult without content becomes Entries with a null page but its
 * own status and request id.
 */
private fun entries(r: FetchResult) = LeaderboardResult.Entries(r.content() as LeaderboardPage?, r.errorCode(), r.requestId())

private fun info(typename: String?, name: String?, total: Int?, state: RecurringStateEntries?, requestId: String?): LeaderboardResult.Info {
    // handleResult gets the leaderboard's typename and a block that builds the OK result. name!!
    // throws if the block runs while name is null, and both start dates are null when the
    // leaderboard has no recurring state.
    val r = LeaderboardUtils.handleResult(typename, requestId) {
        FetchResult(LeaderboardStatus.OK, requestId, LeaderboardInfo(name!!, total, state?.startDate, state?.nextStartDate))
    }
    // The cast accepts null, so a result without content passes through with its status.
    return LeaderboardResult.Info(r.content() as LeaderboardInfo?, r.errorCode(), r.requestId())
}

// An entry node gives the player's entry; any other inner type maps as it does for a page.
private fun entry(typename: String?, innerTypename: String?, entry: LeaderboardEntry?, requestId: String?): LeaderboardResult.Entry {
    // The inner typename picks the path. A current-player entry answered as LeaderboardEntryNode
    // is converted by toEntry inside handleResult. Any other inner type goes to resultOf with a
    // null page.
    val r = if (innerTypename == LeaderboardEntryNode.type.name) {
        LeaderboardUtils.handleResult(typename, requestId) { FetchResult(LeaderboardStatus.OK, requestId, LeaderboardUtils.toEntry(entry!!)) }
    } else {
        LeaderboardUtils.resultOf(typename, innerTypename, null, requestId)
    }
    // Fully qualified because the core LeaderboardEntry differs from the fragment type imported
    // above.
    return LeaderboardResult.Entry(r.content() as com.netflix.games.core.leaderboard.LeaderboardEntry?, r.errorCode(), r.requestId())
}

/**
 * When ngpLeaderboard is null, every value passed to info is null except the request id.
 */
internal class CurrentInfoRequest(requestId: String, private val setId: String, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Info {
        val response = userAgent.fetch(LeaderboardInfoQuery(setId))
        val board = response.dataAssertNoErrors.ngpLeaderboard
        val b = board?.onNGPLeaderboard
        return info(board?.__typename, b?.name, b?.totalPlayerEntries, b?.recurringState?.recurringStateEntries, response.requestId())
    }
}

/**
 * Same reading as CurrentInfoRequest, on the previous occurrence's field.
 */
internal class InfoRequest(requestId: String, private val setId: String, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Info {
        val response = userAgent.fetch(LeaderboardInfoPrevOccurrenceQuery(setId))
        val board = response.dataAssertNoErrors.ngpLeaderboardPreviousOccurrence
        val b = board?.onNGPLeaderboard
        return info(board?.__typename, b?.name, b?.totalPlayerEntries, b?.recurringState?.recurringStateEntries, response.requestId())
    }
}

/**
 * The board's typename, the page's typename and its entries all go to resultOf, which settles the
 * status of the top-entries answer.
 */
internal class CurrentTopEntriesRequest(requestId: String, private val setId: String, private val count: Int, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Entries {
        val response = userAgent.fetch(LeaderboardTopEntriesQuery(setId, count))
        val board = response.dataAssertNoErrors.ngpLeaderboard
        val page = board?.onNGPLeaderboard?.topEntries
        return entries(LeaderboardUtils.resultOf(board?.__typename, page?.__typename, page?.leaderboardEntries, response.requestId()))
    }
}

/**
 * Reads ngpLeaderboard_previousOccurrence, which is a different field name from the info query's
 * ngpLeaderboardPreviousOccurrence.
 */
internal class TopEntriesRequest(requestId: String, private val setId: String, private val count: Int, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Entries {
        val response = userAgent.fetch(LeaderboardTopEntriesPrevOccurrenceQuery(setId, count))
        val board = response.dataAssertNoErrors.ngpLeaderboard_previousOccurrence
        val page = board?.onNGPLeaderboard?.topEntries
        return entries(LeaderboardUtils.resultOf(board?.__typename, page?.__typename, page?.leaderboardEntries, response.requestId()))
    }
}

/**
 * count goes to the query as is, and the page read is playerCentricEntries rather than topEntries.
 */
internal class CurrentEntriesAroundUserRequest(requestId: String, private val setId: String, private val count: Int, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Entries {
        val response = userAgent.fetch(LeaderboardPlayerCenteredEntriesQuery(setId, count))
        val board = response.dataAssertNoErrors.ngpLeaderboard
        val page = board?.onNGPLeaderboard?.playerCentricEntries
        return entries(LeaderboardUtils.resultOf(board?.__typename, page?.__typename, page?.leaderboardEntries, response.requestId()))
    }
}

internal class EntriesAroundUserRequest(requestId: String, private val setId: String, private val count: Int, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Entries {
        val response = userAgent.fetch(LeaderboardPlayerCenteredEntriesPrevOccurrenceQuery(setId, count))
        val board = response.dataAssertNoErrors.ngpLeaderboard_previousOccurrence
        val page = board?.onNGPLeaderboard?.playerCentricEntries
        return entries(LeaderboardUtils.resultOf(board?.__typename, page?.__typename, page?.leaderboardEntries, response.requestId()))
    }
}

/**
 * The current player's own entry in the current occurrence; entry() chooses the mapping by the
 * inner typename.
 */
internal class CurrentUserEntryRequest(requestId: String, private val setId: String, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Entry {
        val response = userAgent.fetch(LeaderboardCurrentPlayerEntryQuery(setId))
        val board = response.dataAssertNoErrors.ngpLeaderboard
        val e = board?.onNGPLeaderboard?.currentPlayerEntry
        return entry(board?.__typename, e?.__typename, e?.leaderboardEntry, response.requestId())
    }
}

/**
 * The same reading as CurrentUserEntryRequest, on the previous occurrence's field.
 */
internal class UserEntryRequest(requestId: String, private val setId: String, private val userAgent: UserAgent) {
    suspend fun execute(): LeaderboardResult.Entry {
        val response = userAgent.fetch(LeaderboardCurrentPlayerEntryPrevOccurrenceQuery(setId))
        val board = response.dataAssertNoErrors.ngpLeaderboard_previousOccurrence
        val e = board?.onNGPLeaderboard?.currentPlayerEntry
        return entry(board?.__typename, e?.__typename, e?.leaderboardEntry, response.requestId())
    }
}

/** The previous occurrence's page after the cursor for AFTER, else before it. */
internal class MoreEntriesRequest(
    requestId: String,
    private val setId: String,
    private val cursor: String,
    private val count: Int,
    private val direction: FetchDirection,
    private val userAgent: UserAgent
) {
    /**
     * The query is picked by direction: AFTER sends the forward query, and every other direction
     * sends the backward one. For example, AFTER with count 10 and cursor c runs the forward query
     * with (setId, 10, c). Both paths read moreEntries from the previous occurrence and map it
     * through resultFromProc, which, unlike resultOf, takes no inner typename.
     */
    suspend fun execute(): LeaderboardResult.Entries = entries(
        if (direction == FetchDirection.AFTER) {
            val response = userAgent.fetch(LeaderboardMoreEntriesForwardPrevOccurrenceQuery(setId, count, cursor))
            val board = response.dataAssertNoErrors.ngpLeaderboardPreviousOccurrence
            LeaderboardUtils.resultFromProc(board?.__typename, board?.onNGPLeaderboard?.moreEntries?.leaderboardEntries, response.requestId())
        } else {
            val response = userAgent.fetch(LeaderboardMoreEntriesBackwardPrevOccurrenceQuery(setId, count, cursor))
            val board = response.dataAssertNoErrors.ngpLeaderboardPreviousOccurrence
            LeaderboardUtils.resultFromProc(board?.__typename, board?.onNGPLeaderboard?.moreEntries?.leaderboardEntries, response.requestId())
        }
    )
}
