package com.netflix.mediaclient.service

import android.content.Context
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.service.deviceauth.VerifyMode
import com.netflix.nfgsdk.internal.PlatformClientContext

/** Base of the agents that reach the platform's registry as their agent context and say how they are verified. */
abstract class BaseServiceAgent(context: PlatformClientContext, capabilities: List<String>, logger: ClLogger) :
    ServiceAgent(context, capabilities, logger) {
    fun getAgentContext(): AgentState = getState()

    /** Starts the agent's log lines with the app's package: the store its agent reads is shared between apps. */
    fun getLogPrefix(): String = "[$packageName]"

    abstract fun getVerifyMode(): VerifyMode

    @JvmName("androidContext")
    fun getContext(): Context = context
}
