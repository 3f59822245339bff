/*
 * Logs a completed leaderboard request: the leaderboard and user ids, the leaderboard service, an
 * optional child leaderboard and the requestId. Unlike LeaderboardEventStarted, it also carries
 * childLeaderboardId and requestId.
 */
package com.netflix.cl.model.event.discrete.game

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.LeaderboardService

/**
 * A leaderboard request completed.
 */
class LeaderboardEventCompleted(
    leaderboardId: String?,
    userId: String?,
    leaderboardService: LeaderboardService?,
    childLeaderboardId: String?,
    requestId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "leaderboardId" to leaderboardId,
    "userId" to userId,
    "leaderboardService" to leaderboardService,
    "childLeaderboardId" to childLeaderboardId,
    "requestId" to requestId,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.LeaderboardEventCompleted"].
        addContextType("game.LeaderboardEventCompleted")
    }
}
