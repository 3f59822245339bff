/*
 * Records how the player closed a web view alert, with the alert's id, code and data, the view and
 * parent view, and the command. GameEvent gets null for the SDK type, since the constructor takes
 * none. The app id and SDK version travel as named pairs instead.
 */
package com.netflix.cl.model.event.discrete.game.webview

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.webview.AlertActionType
import org.json.JSONObject

/**
 * The player closed an alert of the social web view.
 */
class AlertClosed(
    appId: Long?,
    code: Long?,
    gamePlaySessionId: String?,
    actionType: AlertActionType?,
    sdkVersion: String?,
    alertId: Long?,
    alertData: JSONObject?,
    view: AppView?,
    parentView: AppView?,
    command: CommandValue?,
    trackingInfo: TrackingInfo?,
) : GameEvent(
    gamePlaySessionId,
    null,
    trackingInfo,
    "appId" to appId,
    "code" to code,
    "actionType" to actionType,
    "sdkVersion" to sdkVersion,
    "alertId" to alertId,
    "alertData" to alertData,
    "view" to view,
    "parentView" to parentView,
    "command" to command,
) {
    init {
        addContextType("game.webview.AlertClosed")
    }
}
