package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.ErrorDetails

/**
 * The push service finished starting, with the error when it failed.
 */
class PushServiceInitialized(
    success: Boolean?,
    errorDetails: ErrorDetails?,
) : DiscreteEvent("success" to success, "errorDetails" to errorDetails) {
    init {
        addContextType("PushServiceInitialized")
    }
}
