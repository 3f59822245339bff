/*
 * Fetches one page of leaderboard entries for a given board, cursor and count, and returns it as a
 * LeaderboardResult.Entries. execute picks the forward query (first/after) for AFTER and the
 * backward query (last/before) for every other direction. Both fetch methods send their query
 * through the user agent's GraphQL client for the current profile. They then pass the leaderboard
 * typename, the entries fragment and the response request id to LeaderboardUtils.resultFromProc,
 * which turns them into a FetchResult.
 */
package com.netflix.nfgsdk.internal.leaderboard.remote

import com.netflix.games.core.leaderboard.LeaderboardPage
import com.netflix.games.core.leaderboard.LeaderboardResult
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesBackwardQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesForwardQuery
import com.netflix.nfgsdk.internal.graphql.impl.ResponseUtils
import com.netflix.nfgsdk.internal.leaderboard.model.FetchResult

/**
 * Fetches data for the leaderboard
 *
 * See [LeaderboardFetcher.execute]
 */
internal class LeaderboardFetcher(
    private val requestId: String,
    private val leaderboardId: String,
    private val cursor: String,
    private val count: Int,
    private val direction: FetchDirection,
    private val userAgent: UserAgent,
) {
    /**
     * Used for every direction other than AFTER. It sends the backward query with the same
     * cursor and count.
     */
    private suspend fun fetchSnapshot(): FetchResult {
        val query = LeaderboardMoreEntriesBackwardQuery(leaderboardName = leaderboardId, last = count, before = cursor)
        // dataAssertNoErrors is read while the arguments below are built, before resultFromProc
        // runs. Anything it throws therefore leaves this method directly and does not go through
        // handleResult's catch.
        val response = userAgent.getGraphQLClient().execute(query = query, profileId = userAgent.currentProfileGuid)

        return LeaderboardUtils.resultFromProc(
            typename = response.dataAssertNoErrors.ngpLeaderboard?.__typename,
            proc = response.dataAssertNoErrors.ngpLeaderboard?.onNGPLeaderboard?.moreEntries?.leaderboardEntries,
            requestId = ResponseUtils.requestId(response)
        )
    }

    /**
     * Forward counterpart of fetchSnapshot: it asks for the first count entries after the cursor.
     * For example, count 10 with cursor c returns up to ten entries following c.
     */
    private suspend fun fetchBuild(): FetchResult {
        val query = LeaderboardMoreEntriesForwardQuery(leaderboardName = leaderboardId, first = count, after = cursor)
        val response = userAgent.getGraphQLClient().execute(query = query, profileId = userAgent.currentProfileGuid)

        return LeaderboardUtils.resultFromProc(
            typename = response.dataAssertNoErrors.ngpLeaderboard?.__typename,
            proc = response.dataAssertNoErrors.ngpLeaderboard?.onNGPLeaderboard?.moreEntries?.leaderboardEntries,
            requestId = ResponseUtils.requestId(response)
        )
    }

    /**
     * Builds a response type from APIs
     *
     * Uses the after-cursor query for [FetchDirection.AFTER] and the other query for any other direction
     */
    suspend fun execute(): LeaderboardResult.Entries {
        val result = when (direction) {
            FetchDirection.AFTER -> fetchBuild()
            else -> fetchSnapshot()
        }
        // The cast assumes content() holds a LeaderboardPage or null. Any other type throws
        // ClassCastException here.
        return LeaderboardResult.Entries(
            entries = result.content() as LeaderboardPage?,
            error = result.errorCode(),
            requestId = result.requestId()
        )
    }
}
