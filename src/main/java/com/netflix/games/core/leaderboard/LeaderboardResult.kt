/*
 * Re-exports the progression leaderboard types under core names and wraps each leaderboard answer
 * with its status and message. The Entries, Info and Entry variants each add the single payload
 * their request returns, which may be null.
 */
package com.netflix.games.core.leaderboard

typealias LeaderboardInfo = com.netflix.games.progression.leaderboards.LeaderboardInfo
typealias LeaderboardEntry = com.netflix.games.progression.leaderboards.LeaderboardEntry
typealias LeaderboardPage = com.netflix.games.progression.leaderboards.LeaderboardPage
/**
 * Another name for LeaderboardPage, the same type as LeaderboardEntries uses.
 */
typealias LeaderboardEntries = com.netflix.games.progression.leaderboards.LeaderboardPage

/** What a leaderboard request answers: its status, the server's request id as its message, and its payload. */
sealed class LeaderboardResult(val status: LeaderboardStatus, val message: String?) {
    class Entries(val entries: LeaderboardPage?, error: LeaderboardStatus, requestId: String?) : LeaderboardResult(error, requestId)

    class Info(val info: LeaderboardInfo?, error: LeaderboardStatus, requestId: String?) : LeaderboardResult(error, requestId)

    class Entry(val entry: LeaderboardEntry?, error: LeaderboardStatus, requestId: String?) : LeaderboardResult(error, requestId)
}
