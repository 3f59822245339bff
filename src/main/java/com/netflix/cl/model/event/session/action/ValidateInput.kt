/*
 * Opens a Session while the player's input is checked, keeping the kind of input, the views, the
 * command and the tracking info as named pairs. ValidateInputRejected can close it with a reason.
 */
package com.netflix.cl.model.event.session.action

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.InputKind
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Session

/**
 * The player's input is being checked.
 */
class ValidateInput(
    view: AppView?,
    inputKind: InputKind?,
    parentView: AppView?,
    command: CommandValue?,
    trackingInfo: TrackingInfo?,
) : Session(
    "view" to view,
    "inputKind" to inputKind,
    "parentView" to parentView,
    "command" to command,
    "trackingInfo" to trackingInfo,
) {
    init {
        addContextType("action.ValidateInput")
    }
}
