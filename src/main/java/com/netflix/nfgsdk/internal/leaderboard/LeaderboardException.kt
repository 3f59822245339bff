package com.netflix.nfgsdk.internal.leaderboard

/** A failed leaderboard request, named by its call and leaderboard, with what made it fail. */
class LeaderboardException(message: String, cause: Throwable) : Exception(message, cause)
