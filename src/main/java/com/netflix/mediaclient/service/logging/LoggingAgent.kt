package com.netflix.mediaclient.service.logging

import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.nfgsdk.internal.PlatformClientContext

/** The agent behind the SDK's client logging. */
class LoggingAgent(context: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(context, dependencies, logger) {
    override fun getAgentName(): String = "LoggingAgent"

    override fun doInit() {
        onInitComplete(CommonStatus.OK)
    }

    // Client-log events go to the logger as they are logged, so nothing is held to flush or restart.
    fun flushLogs() = Unit

    fun reinitialize() = Unit
}

typealias LoggingMetrics = LoggingAgent
