package com.netflix.cl.model.event.session.action

import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded

/**
 * Ends an action session that failed, for [reason].
 */
class ActionFailed(
    session: Session,
    reason: String?,
) : SessionEnded(session, "reason" to reason) {
    init {
        addContextType("action.ActionFailed")
    }
}
