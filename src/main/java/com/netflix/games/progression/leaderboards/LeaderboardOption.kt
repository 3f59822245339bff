/*
 * Picks the current or the previous occurrence of a leaderboard.
 */
package com.netflix.games.progression.leaderboards

enum class LeaderboardOption {
    CURRENT,
    PREVIOUS
}
