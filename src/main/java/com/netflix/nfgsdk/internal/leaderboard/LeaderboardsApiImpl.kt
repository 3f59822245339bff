/*
 * Bridges the game-facing LeaderboardsApi to the SDK's Leaderboards. Each call forwards its
 * arguments unchanged to one fetch method and hands the completion's data, status and message to a
 * shared helper. The helper turns that triple into a NetflixResult, so the status test lives in
 * one place and every call answers its callback the same way.
 */
package com.netflix.nfgsdk.internal.leaderboard

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.core.leaderboard.LeaderboardStatus
import com.netflix.games.core.leaderboard.Leaderboards
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardEntry
import com.netflix.games.progression.leaderboards.LeaderboardInfo
import com.netflix.games.progression.leaderboards.LeaderboardOption
import com.netflix.games.progression.leaderboards.LeaderboardPage
import com.netflix.games.progression.leaderboards.LeaderboardsApi

/** The game's leaderboard calls on the SDK's leaderboards: OK answers with the data, any other status with its code. */
internal class LeaderboardsApiImpl(private val leaderboards: Leaderboards) : LeaderboardsApi {
    /**
     * Data is passed only for OK, even when it is null. For any other status the data is dropped,
     * so a non-OK status that arrives with a page still yields an error result carrying
     * status.code() and the message.
     */
    private fun <T> answer(callback: Callback<T>, data: T?, status: LeaderboardStatus, message: String?) =
        callback.onResult(if (status == LeaderboardStatus.OK) NetflixResult.withData(data) else NetflixResult.withError(status.code(), message))

    override fun getLeaderboardInfo(leaderboardId: String, option: LeaderboardOption, callback: Callback<LeaderboardInfo>) =
        leaderboards.fetchInfo(leaderboardId, option) { info, status, message -> answer(callback, info, status, message) }

    /**
     * Cursor, count and direction go through unchanged; which page comes back is decided by
     * fetchMore.
     */
    override fun getMoreLeaderboardEntries(leaderboardId: String, cursor: String, count: Int, direction: FetchDirection,
        option: LeaderboardOption, callback: Callback<LeaderboardPage>) =
        leaderboards.fetchMore(leaderboardId, cursor, count, direction, option) { page, status, message -> answer(callback, page, status, message) }

    override fun getPlayerCentricLeaderboardEntries(leaderboardId: String, count: Int, option: LeaderboardOption,
        callback: Callback<LeaderboardPage>) =
        leaderboards.fetchAroundUser(leaderboardId, count, option) { page, status, message -> answer(callback, page, status, message) }

    override fun getPlayerLeaderboardEntry(leaderboardId: String, option: LeaderboardOption, callback: Callback<LeaderboardEntry>) =
        leaderboards.fetchUser(leaderboardId, option) { entry, status, message -> answer(callback, entry, status, message) }

    override fun getTopLeaderboardEntries(leaderboardId: String, count: Int, option: LeaderboardOption,
        callback: Callback<LeaderboardPage>) =
        leaderboards.fetchTop(leaderboardId, count, option) { page, status, message -> answer(callback, page, status, message) }
}
