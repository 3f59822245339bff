/*
 * Turns an entries page fragment into a LeaderboardQueryResult by reusing LeaderboardUtils' page
 * mapping.
 */
package com.netflix.nfgsdk.internal.leaderboard.fetch

import com.netflix.nfgsdk.internal.graphql.data.fragment.EntriesPageFragment
import com.netflix.nfgsdk.internal.graphql.data.type.Leaderboard
import com.netflix.nfgsdk.internal.leaderboard.model.LeaderboardQueryResult
import com.netflix.nfgsdk.internal.leaderboard.remote.LeaderboardUtils

/** Maps a leaderboard's page of entries as LeaderboardUtils maps a found leaderboard's. */
internal object LeaderboardResultMapper {
    /**
     * The typename given is always Leaderboard.type.name, whatever the page holds. Only content()
     * of the mapped result is kept, and displayName and requestId are stored next to it.
     */
    fun map(displayName: String?, page: EntriesPageFragment?, requestId: String?) =
        LeaderboardQueryResult(LeaderboardUtils.resultFromProc(Leaderboard.type.name, page, requestId).content(), displayName, requestId)
}
