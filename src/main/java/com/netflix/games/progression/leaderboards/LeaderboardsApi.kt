/*
 * Callback-based reads of a leaderboard's info and entries, each for the occurrence the option
 * picks.
 */
package com.netflix.games.progression.leaderboards

import com.netflix.games.Callback

/**
 * Leaderboard info and pages of entries, for the current or the previous occurrence of a leaderboard.
 */
interface LeaderboardsApi {
    fun getLeaderboardInfo(leaderboardId: String, option: LeaderboardOption, callback: Callback<LeaderboardInfo>)

    /**
     * Pages on from a cursor of an earlier page, count entries in the given direction.
     */
    fun getMoreLeaderboardEntries(
        leaderboardId: String,
        cursor: String,
        count: Int,
        direction: FetchDirection,
        option: LeaderboardOption,
        callback: Callback<LeaderboardPage>
    )

    /**
     * A page of count entries around the current player.
     */
    fun getPlayerCentricLeaderboardEntries(leaderboardId: String, count: Int, option: LeaderboardOption, callback: Callback<LeaderboardPage>)

    fun getPlayerLeaderboardEntry(leaderboardId: String, option: LeaderboardOption, callback: Callback<LeaderboardEntry>)

    /**
     * A page starting from the top of the board.
     */
    fun getTopLeaderboardEntries(leaderboardId: String, count: Int, option: LeaderboardOption, callback: Callback<LeaderboardPage>)
}
