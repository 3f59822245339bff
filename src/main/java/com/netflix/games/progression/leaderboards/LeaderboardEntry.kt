package com.netflix.games.progression.leaderboards

/**
 * One player's place on a leaderboard.
 */
data class LeaderboardEntry(val rank: Int, val position: Int, val score: Long, val name: String?, val avatarUrl: String?)
