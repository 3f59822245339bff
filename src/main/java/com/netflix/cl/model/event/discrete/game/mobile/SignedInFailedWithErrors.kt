/*
 * Records a failed sign-in with its error details and sign-in kind. It is a plain DiscreteEvent,
 * with no game session id or tracking info.
 */
package com.netflix.cl.model.event.discrete.game.mobile

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.cl.model.game.mobile.AuthType

/**
 * Signing in failed.
 */
class SignedInFailedWithErrors(
    errorDetails: ErrorDetails?,
    authType: AuthType?,
) : DiscreteEvent("errorDetails" to errorDetails, "authType" to authType) {
    init {
        addContextType("game.mobile.SignedInFailedWithErrors")
    }
}
