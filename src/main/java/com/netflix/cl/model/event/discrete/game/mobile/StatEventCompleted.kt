/*
 * Records the end of a stats request. The stat, the service call, any error text and name, the
 * retry count, event id, tag and duration go up as named pairs. reserved is typed Nothing?, so it
 * takes only null, and it is left out.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService

/**
 * A stats request completed.
 */
class StatEventCompleted(
    statItem: StatItem?,
    statsService: StatsService?,
    error: String?,
    reserved: Nothing?,
    retryCount: Long?,
    eventId: String?,
    tag: String?,
    errorName: String?,
    durationMs: Long?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "statItem" to statItem,
    "statsService" to statsService,
    "error" to error,
    "retryCount" to retryCount,
    "eventId" to eventId,
    "tag" to tag,
    "errorName" to errorName,
    "durationMs" to durationMs,
) {
    /**
     * Runs after GameEvent's init blocks.
     */
    init {
        addContextType("game.mobile.StatEventCompleted")
    }
}
