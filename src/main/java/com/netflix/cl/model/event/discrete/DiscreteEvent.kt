package com.netflix.cl.model.event.discrete

import com.netflix.cl.model.event.Event

/**
 * An event that happens at one moment, logged with Logger.logEvent.
 */
abstract class DiscreteEvent(vararg fields: Pair<String, Any?>) : Event(*fields) {
    init {
        addContextType("DiscreteEvent")
    }
}
