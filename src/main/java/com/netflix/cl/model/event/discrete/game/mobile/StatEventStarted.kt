/*
 * Records the start of a stats request with the stat, the service call and a tag.
 * StatEventCompleted carries these same three fields, plus outcome fields such as retry count and
 * duration.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService

/**
 * A stats request started.
 */
class StatEventStarted(
    statItem: StatItem?,
    statsService: StatsService?,
    tag: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "statItem" to statItem,
    "statsService" to statsService,
    "tag" to tag,
) {
    init {
        addContextType("game.mobile.StatEventStarted")
    }
}
