package com.netflix.nfgsdk.internal.leaderboard.model

import com.netflix.games.core.leaderboard.LeaderboardStatus

typealias PageData = com.netflix.games.progression.leaderboards.LeaderboardPage
typealias EntryData = com.netflix.games.progression.leaderboards.LeaderboardEntry

/** One mapped leaderboard answer: its status, the server's request id and, when OK, its payload. */
data class FetchResult(val errorCode: LeaderboardStatus, val requestId: String?, val result: Any? = null) {
    fun content(): Any? = result

    fun errorCode(): LeaderboardStatus = errorCode

    fun requestId(): String? = requestId
}
