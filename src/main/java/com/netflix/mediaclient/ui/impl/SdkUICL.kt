/*
 * Logs discrete client-log events, one per SDK UI call, each naming the API called.
 */
package com.netflix.mediaclient.ui.impl

import com.netflix.cl.model.event.discrete.DiscreteEvent
import com.netflix.games.cl.ClLogger
import com.netflix.games.cl.DefaultClLogger

/** Client-log records of the SDK UI calls the game makes. */
class SdkUICL(private val clLogger: ClLogger = DefaultClLogger()) {
    fun logShowNetflixAccessButtonApi() = clLogger.logEvent(ApiCalled("showNetflixAccessButton"))

    fun logHideNetflixAccessButtonApi() = clLogger.logEvent(ApiCalled("hideNetflixAccessButton"))

    /**
     * Each event holds the pair "api" to the call's name and is tagged with the SdkUiApiCalled
     * context type.
     */
    private class ApiCalled(api: String) : DiscreteEvent("api" to api) {
        init {
            addContextType("SdkUiApiCalled")
        }
    }
}
