package com.netflix.nfgsdk.internal.leaderboard.fetch

import com.netflix.games.client.leaderboard.LeaderboardEntryList
import com.netflix.games.client.leaderboard.LeaderboardFetchResult
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardEntriesAfterQuery
import com.netflix.nfgsdk.internal.graphql.data.LeaderboardEntriesQuery
import com.netflix.nfgsdk.internal.graphql.impl.ResponseMetadata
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
      FetchDirection.AFTER -> fetchAfter()
      else -> fetchEntries()
    }

    // The cast throws if entries() returns any other list type.
    return LeaderboardFetchResult.Page(strategy.entries() as LeaderboardEntryList, strategy.info(), strategy.metadata())
  }

  private suspend fun fetchAfter(): LeaderboardQueryResult {
    // Both queries take imageId, count and videoId in this order; the two fetch methods differ
    // only in query class and should be kept in step.
    val query = LeaderboardEntriesAfterQuery(imageId, count, videoId)
    val response = userCount.graphQLClient().query(
      query = query,
      graphQLKey = sessionId,
    )
    val displayName = response.dataAssertNoErrors
      .leaderboard()
      ?.displayName()
    // A missing leaderboard, entries or page gives a null pageFragment, which is passed to the
    // mapper unchanged.
    val pageFragment = response.dataAssertNoErrors
      .leaderboard()
      ?.entries()
      ?.page()
      ?.pageFragment()
    // Metadata is read from the same response as the data.
    return LeaderboardResultMapper.map(displayName, pageFragment, ResponseMetadata.from(response))
  }

  private suspend fun fetchEntries(): LeaderboardQueryResult {
    val query = LeaderboardEntriesQuery(imageId, count, videoId)
    val response = userCount.graphQLClient().query(
      query = query,
      graphQLKey = sessionId,
    )
    val displayName = response.dataAssertNoErrors
      .leaderboard()
      ?.displayName()
    val pageFragment = response.dataAssertNoErrors
      .leaderboard()
      ?.entries()
      ?.page()
      ?.pageFragment()
    return LeaderboardResultMapper.map(displayName, pageFragment, ResponseMetadata.from(response))
  }
}
