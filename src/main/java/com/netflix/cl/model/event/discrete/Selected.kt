/*
 * Logs a player's selection of a view within a parent view, with the command behind it and
 * optional tracking info.
 */
package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.AppView
import com.netflix.cl.model.CommandValue
import com.netflix.cl.model.TrackingInfo

/**
 * The player selected [view] on [parentView].
 */
class Selected(
    view: AppView?,
    parentView: AppView?,
    command: CommandValue?,
    trackingInfo: TrackingInfo?,
) : DiscreteEvent(
    "view" to view,
    "parentView" to parentView,
    "command" to command,
    "trackingInfo" to trackingInfo,
) {
    init {
        // Runs after DiscreteEvent's init, so "type" is ["DiscreteEvent", "Selected"].
        addContextType("Selected")
    }
}
