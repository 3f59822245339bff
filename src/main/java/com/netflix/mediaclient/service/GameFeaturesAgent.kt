package com.netflix.mediaclient.service

import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.nfgsdk.internal.PlatformClientContext

/** The agent that holds the game-facing features (achievements, social, handles). */
class GameFeaturesAgent(context: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(context, dependencies, logger) {
    override fun getAgentName(): String = "GameFeaturesAgent"

    override fun doInit() {
        onInitComplete(CommonStatus.OK)
    }

    // Set once the handle suggestions (player identity) are part of the build.
    private val autoHandleAgent: AutoHandleAgent? = null

    fun getAutoHandleAgent() = autoHandleAgent
}
