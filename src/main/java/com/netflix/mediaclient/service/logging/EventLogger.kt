package com.netflix.mediaclient.service.logging

import com.netflix.cl.Logger
import com.netflix.cl.model.event.session.Session

/** Logs a user's command: a session that starts and ends at once. */
object EventLogger {
    fun logCommand(command: Session) = Logger.endSession(Logger.startSession(command))
}
