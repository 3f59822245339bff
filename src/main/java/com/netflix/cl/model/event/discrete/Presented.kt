/*
 * Logs a shown view and whether it was modal; DiscreteEvent's init runs first, so the type array
 * reads ["DiscreteEvent", "Presented"].
 */
package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.AppView
import com.netflix.cl.model.TrackingInfo

/**
 * A view was shown to the player.
 */
class Presented(
    view: AppView?,
    isModal: Boolean?,
    trackingInfo: TrackingInfo?,
) : DiscreteEvent("view" to view, "isModal" to isModal, "trackingInfo" to trackingInfo) {
    init {
        addContextType("Presented")
    }
}
