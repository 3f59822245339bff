/*
 * Logs the start of fetching a deep link's context. It records only whether a payload exists, plus
 * the target id and deepLinkId, while GetDeepLinkContextEnd carries the payload itself.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.GameSdkType

/**
 * Fetching a deep link's context started.
 */
class GetDeepLinkContextStart(
    hasPayload: Boolean?,
    deepLinkTargetId: String?,
    deepLinkId: String?,
    gamePlaySessionId: String?,
    gameSdkType: GameSdkType?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    gameSdkType,
    trackingInfo,
    "hasPayload" to hasPayload,
    "deepLinkTargetId" to deepLinkTargetId,
    "deepLinkId" to deepLinkId,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent",
        // "game.mobile.GetDeepLinkContextStart"].
        addContextType("game.mobile.GetDeepLinkContextStart")
    }
}
