package com.netflix.cl.model.event.discrete

import org.json.JSONObject

/**
 * A finished performance trace; [data] holds its trace events.
 */
class PerformanceTraceReported(
    val data: JSONObject,
) : DiscreteEvent("data" to data) {
    init {
        addContextType("PerformanceTraceReported")
    }
}
