package com.netflix.games.cl

import com.netflix.cl.Logger
import com.netflix.cl.model.event.Event
import com.netflix.cl.model.event.session.Session
import com.netflix.cl.model.event.session.SessionEnded

/**
 * The ClLogger that hands each call on to the CL Logger.
 */
class DefaultClLogger : ClLogger {
    override fun logEvent(event: Event) = Logger.logEvent(event)

    override fun startSession(session: Session) = Logger.startSession(session)

    override fun endSession(sessionEnded: SessionEnded) = Logger.endSession(sessionEnded)
}

typealias ClLoggerImpl = DefaultClLogger
