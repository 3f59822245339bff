package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent

/**
 * The player was signed out, for [reason].
 */
class SignedOut(
    reason: String?,
) : DiscreteEvent("reason" to reason) {
    init {
        addContextType("game.mobile.SignedOut")
    }
}
