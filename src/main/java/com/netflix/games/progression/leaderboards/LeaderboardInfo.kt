package com.netflix.games.progression.leaderboards

/**
 * A leaderboard's name, how many players have an entry, and the dates of its occurrence when it recurs.
 */
data class LeaderboardInfo(val name: String, val totalPlayerEntries: Int?, val startDate: String?, val nextStartDate: String?)
