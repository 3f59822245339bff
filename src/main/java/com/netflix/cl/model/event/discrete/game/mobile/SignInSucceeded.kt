/*
 * Records a sign-in and how it was done. Unlike the game events, it carries no game session id.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.mobile.AuthType

/**
 * The player signed in.
 */
class SignInSucceeded(
    authType: AuthType?,
) : DiscreteEvent("authType" to authType) {
    init {
        addContextType("game.mobile.SignInSucceeded")
    }
}
