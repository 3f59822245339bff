/*
 * Declares the leaderboard requests the SDK serves and the three callback shapes they answer with.
 * Top, around-user and cursor-paged fetches report a page of entries. The info and current-user
 * fetches each report their single payload.
 */
package com.netflix.games.core.leaderboard

import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardOption

/** The SDK's leaderboard requests; each answers its callback once with a payload (null unless OK), a status and a message. */
interface Leaderboards {
    fun fetchTop(setId: String, count: Int, option: LeaderboardOption, callback: EntriesCallback)

    fun fetchInfo(setId: String, option: LeaderboardOption, callback: InfoCallback)

    fun fetchAroundUser(setId: String, count: Int, option: LeaderboardOption, callback: EntriesCallback)

    fun fetchUser(setId: String, option: LeaderboardOption, callback: UserEntryCallback)

    /**
     * Continues from a cursor rather than a position, in the given direction, asking for count
     * entries.
     */
    fun fetchMore(setId: String, cursor: String, count: Int, direction: FetchDirection, option: LeaderboardOption, callback: EntriesCallback)

    fun interface InfoCallback {
        fun onResult(info: LeaderboardInfo?, status: LeaderboardStatus, message: String?)
    }

    fun interface UserEntryCallback {
        fun onResult(entry: LeaderboardEntry?, status: LeaderboardStatus, message: String?)
    }

    fun interface EntriesCallback {
        fun onResult(entries: LeaderboardEntries?, status: LeaderboardStatus, message: String?)
    }
}
