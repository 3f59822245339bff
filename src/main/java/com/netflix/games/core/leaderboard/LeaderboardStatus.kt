package com.netflix.games.core.leaderboard

/** How a leaderboard request ended; code() is the number reported with it. */
enum class LeaderboardStatus {
    OK,
    ERROR_VALIDATION,
    ERROR_PLATFORM_NOT_INITIALIZED,
    ERROR_USER_PROFILE_NOT_SELECTED,
    ERROR_ENTRY_NOT_FOUND,
    ERROR_LEADERBOARD_NON_RECURRING,
    ERROR_VERSION_NOT_FOUND,
    ERROR_UNKNOWN_LEADERBOARD,
    ERROR_UNKNOWN,
    ERROR_INTERNAL,
    ERROR_NETWORK;

    fun code(): Int = ordinal
}
