package com.netflix.games.progression.leaderboards

/**
 * A page of leaderboard entries with the cursors to page on from either end.
 */
data class LeaderboardPage(
    val startCursor: String?,
    val endCursor: String?,
    val hasPreviousPage: Boolean,
    val hasNextPage: Boolean,
    val entries: List<LeaderboardEntry>
)
