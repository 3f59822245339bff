package com.netflix.cl.model.context

/**
 * The context of the events logged while one performance trace runs.
 */
class PerformanceTrace : CLContext() {
    init {
        addContextType("PerformanceTrace")
    }
}
