package com.netflix.nfgsdk.internal.leaderboard.remote

import com.netflix.games.core.leaderboard.LeaderboardPage
import com.netflix.games.core.leaderboard.LeaderboardResult
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardEntriesAfterQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardEntriesQuery
import com.netflix.nfgsdk.internal.graphql.impl.ResponseUtils
import com.netflix.nfgsdk.internal.leaderboard.model.FetchResult

/**
 * Fetches data for the leaderboard
 *
 * See [LeaderboardFetcher.fetchMetrics]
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
     * Used for every direction other than AFTER. It sends the plain entries query with the same
     * cursor and count.
     */
    private suspend fun fetchSnapshot(): FetchResult {
        val query = LeaderboardEntriesQuery(leaderboardId = leaderboardId, count = count, cursor = cursor)
        val response = userAgent.graphQLClient().execute(query = query, requestId = requestId)

        return LeaderboardUtils.resultFromProc(
            typename = response.dataAssertNoErrors.leaderboard()?.typename(),
            proc = response.dataAssertNoErrors.leaderboard()?.onLeaderboard()?.entries()?.entriesPageFragment(),
            requestId = ResponseUtils.requestId(response)
        )
    }

    /**
     * This mirrors fetchSnapshot, and only the query class differs. A change to result mapping
     * must be made in both.
     */
    private suspend fun fetchBuild(): FetchResult {
        val query = LeaderboardEntriesAfterQuery(leaderboardId = leaderboardId, count = count, cursor = cursor)
        val response = userAgent.graphQLClient().execute(query = query, requestId = requestId)

        return LeaderboardUtils.resultFromProc(
            typename = response.dataAssertNoErrors.leaderboard()?.typename(),
            proc = response.dataAssertNoErrors.leaderboard()?.onLeaderboard()?.entries()?.entriesPageFragment(),
            requestId = ResponseUtils.requestId(response)
        )
    }

    /**
     * Builds a response type from APIs
     *
     * Uses the after-cursor query for [FetchDirection.AFTER] and the other query for any other direction
     */
    suspend fun fetchMetrics(): LeaderboardResult.Entries {
        // Only AFTER selects the after-cursor query. Every other FetchDirection value falls to
        // fetchSnapshot.
        val result = when (direction) {
            FetchDirection.AFTER -> fetchBuild()
            else -> fetchSnapshot()
        }
        // The safe cast gives null when content is null, as on status-only results. It throws if
        // content is a non-null value of another type.
        return LeaderboardResult.Entries(
            entries = result.content() as LeaderboardPage?,
            error = result.errorCode(),
            requestId = result.requestId()
        )
    }
}
