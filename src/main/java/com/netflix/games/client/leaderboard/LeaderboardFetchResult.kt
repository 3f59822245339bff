package com.netflix.games.client.leaderboard

typealias LeaderboardEntryList = com.netflix.games.progression.leaderboards.LeaderboardPage

/** What a leaderboard fetch gives. */
object LeaderboardFetchResult {
    /** A page of entries, the leaderboard's display name and the server's request id. */
    data class Page(val entries: LeaderboardEntryList, val info: String?, val metadata: String?)
}
