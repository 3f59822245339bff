package com.netflix.cl.model.event.session

/**
 * Closes [session] without it having finished.
 */
class SessionCanceled(session: Session) : SessionEnded(session) {
    init {
        addContextType("SessionCanceled")
    }
}
