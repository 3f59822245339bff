/*
 * Fetches one page of leaderboard entries over GraphQL and returns it as a
 * LeaderboardFetchResult.Page. fetch picks one of two private query paths by the direction held in
 * gameEntityId. Each path runs its query through the UserAgent's GraphQL client for the current
 * profile GUID. It then passes the leaderboard name, the entries fragment and the response's
 * request id to LeaderboardResultMapper, and fetch unpacks the mapper's result into the page.
 */
package com.netflix.nfgsdk.internal.leaderboard.fetch

import com.netflix.games.client.leaderboard.LeaderboardEntryList
import com.netflix.games.client.leaderboard.LeaderboardFetchResult
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesForwardQuery as LeaderboardEntriesAfterQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardMoreEntriesBackwardQuery as LeaderboardEntriesQuery
import com.netflix.nfgsdk.internal.graphql.impl.ResponseUtils
import com.netflix.nfgsdk.internal.leaderboard.model.LeaderboardQueryResult

class LeaderboardEntriesFetcher(
  private val sessionId: String,
  private val imageId: String,
  private val videoId: String,
  private val count: Int,
  private val gameEntityId: FetchDirection,
  private val userCount: UserAgent,
) {
  suspend fun fetch(): LeaderboardFetchResult.Page {
    // AFTER has its own query; every other direction uses the default one
    val strategy = when (gameEntityId) {
      // LeaderboardEntriesAfterQuery is the forward more-entries query; the else branch goes to
      // fetchEntries, whose LeaderboardEntriesQuery is the backward one.
      FetchDirection.AFTER -> fetchAfter()
      else -> fetchEntries()
    }

    // The cast throws ClassCastException if the mapper's entries are not a LeaderboardEntryList;
    // info and metadata are passed into the page as returned.
    return LeaderboardFetchResult.Page(strategy.entries() as LeaderboardEntryList, strategy.info(), strategy.metadata())
  }

  private suspend fun fetchAfter(): LeaderboardQueryResult {
    val query = LeaderboardEntriesAfterQuery(imageId, count, videoId)
    val response = userCount.getGraphQLClient().execute(
      query = query,
      profileId = userCount.currentProfileGuid,
    )
    val displayName = response.dataAssertNoErrors
      .ngpLeaderboard
      ?.onNGPLeaderboard?.name
    // The safe calls mean that a missing leaderboard, a different leaderboard type or absent
    // moreEntries reaches the mapper as null rather than throwing.
    val pageFragment = response.dataAssertNoErrors
      .ngpLeaderboard
      ?.onNGPLeaderboard?.moreEntries
      ?.leaderboardEntries
    return LeaderboardResultMapper.map(displayName, pageFragment, ResponseUtils.requestId(response))
  }

  private suspend fun fetchEntries(): LeaderboardQueryResult {
    val query = LeaderboardEntriesQuery(imageId, count, videoId)
    val response = userCount.getGraphQLClient().execute(
      query = query,
      profileId = userCount.currentProfileGuid,
    )
    val displayName = response.dataAssertNoErrors
      .ngpLeaderboard
      ?.onNGPLeaderboard?.name
    val pageFragment = response.dataAssertNoErrors
      .ngpLeaderboard
      ?.onNGPLeaderboard?.moreEntries
      ?.leaderboardEntries
    return LeaderboardResultMapper.map(displayName, pageFragment, ResponseUtils.requestId(response))
  }
}
