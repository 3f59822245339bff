package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.ErrorDetails

/**
 * A push token was requested, with the error when the request failed.
 */
class PushTokenRequested(
    success: Boolean?,
    errorDetails: ErrorDetails?,
) : DiscreteEvent("success" to success, "errorDetails" to errorDetails) {
    init {
        addContextType("PushTokenRequested")
    }
}
