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
}
