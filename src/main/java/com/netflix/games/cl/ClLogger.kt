package com.netflix.games.cl

import com.netflix.cl.model.event.Event
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded

/**
 * Where the SDK's agents and screens send their CL events and sessions.
 */
interface ClLogger {
    fun logEvent(event: Event)

    /**
     * Opens [session] and returns its id.
     */
    fun startSession(session: Session): Long

    fun endSession(sessionEnded: SessionEnded)
}
