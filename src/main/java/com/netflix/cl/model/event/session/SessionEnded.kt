package com.netflix.cl.model.event.session

import com.netflix.cl.model.event.Event

/**
 * Closes [session]. Subclasses say how it ended.
 */
open class SessionEnded(val session: Session, vararg fields: Pair<String, Any?>) : Event(*fields) {
    init {
        addContextType("SessionEnded")
    }
}
