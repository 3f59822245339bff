/*
 * Declares the client-log hooks a leaderboard request reports through, and gives the interface a
 * second name.
 */
package com.netflix.nfgsdk.internal.leaderboard.logging

import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.core.leaderboard.LeaderboardStatus

/**
 * Same type under another name, so implementing one implements both.
 */
typealias LeaderboardRequestLogger = LeaderboardEventLogger

/** Logs each leaderboard request's start, end and failure as client-log events. */
interface LeaderboardEventLogger {
    fun logLeaderboardEventStarted(leaderboardId: String, leaderboardService: LeaderboardService, userId: String)

    fun logLeaderboardEventCompleted(requestId: String, leaderboardId: String?, leaderboardService: LeaderboardService, userId: String, childLeaderboardId: String)

    /**
     * The failure's status and its cause arrive together, keyed by the request's id.
     */
    fun logLeaderboardError(requestId: String, leaderboardService: LeaderboardStatus, error: Throwable)
}
