package com.netflix.cl.model.game

/**
 * The leaderboard request a leaderboard event belongs to.
 */
enum class LeaderboardService {
    fetchAroundUser,
    fetchInfo,
    fetchMore,
    fetchTop,
    fetchUser
}
