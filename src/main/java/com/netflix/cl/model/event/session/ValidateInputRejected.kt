package com.netflix.cl.model.event.session

/**
 * Ends a ValidateInput session whose input was rejected, for [reason].
 */
class ValidateInputRejected(
    session: Session,
    reason: String?,
) : SessionEnded(session, "reason" to reason) {
    init {
        addContextType("ValidateInputRejected")
    }
}
