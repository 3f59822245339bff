package com.netflix.cl.model.event.session

import com.netflix.cl.model.event.Event

/**
 * An event that spans time: opened with Logger.startSession and closed with Logger.endSession or
 * Logger.cancelSession.
 */
abstract class Session(vararg fields: Pair<String, Any?>) : Event(*fields) {
    init {
        addContextType("Session")
    }
}
