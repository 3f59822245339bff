package com.netflix.nfgsdk.internal.leaderboard.model

/** A leaderboard query's answer: its page of entries, the leaderboard's display name and the server's request id. */
class LeaderboardQueryResult(private val entries: Any?, private val info: String?, private val metadata: String?) {
    fun entries(): Any? = entries

    fun info(): String? = info

    fun metadata(): String? = metadata
}
