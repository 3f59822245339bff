/*
 * Opens a navigation Session whose view, parent view, command and tracking info are all plain
 * named pairs. No game session id or SDK type is part of it.
 */
package com.netflix.cl.model.event.session.action

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.TrackingInfo
import com.netflix.cl.model.event.session.Session

/**
 * The player goes to [view] from [parentView].
 */
class Navigate(
    view: AppView?,
    parentView: AppView?,
    command: CommandValue?,
    trackingInfo: TrackingInfo?,
) : Session(
    "view" to view,
    "parentView" to parentView,
    "command" to command,
    "trackingInfo" to trackingInfo,
) {
    init {
        addContextType("action.Navigate")
    }
}
