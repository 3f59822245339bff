package com.netflix.games.social.ui

import com.netflix.games.social.SocialAgent
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.SocialFeatures
import com.netflix.games.social.ui.webview.WebBridgeConfig
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import org.json.JSONArray
import org.json.JSONObject

/** The social agent as the SDK's screens and the game-facing service see it: its flags on top of its data. */
interface SocialUiAgent : SocialAgent, SocialFeatures {
    fun isFriendsEnabled(): Boolean

    fun getFeatureFlags(): SocialFeatureFlags

    override fun socialDatabase() = getSocialDbService()

    override fun metricsCollector() = getSocialNetworkClient()

    override fun isBlockingEnabled() = getFeatureFlags().blocking

    override fun isReportingEnabled() = getFeatureFlags().reporting

    override fun addEventHandler(handler: SocialEventHandler) = addSocialEventHandler(handler)

    override fun removeEventHandler(handler: SocialEventHandler) = removeSocialEventHandler(handler)
}

/**
 * The member's state the social web page is started with: the game ([appId], as the SDK config read it), the SDK's
 * version, the play session, and the social features on ([flags]), which are the bridge's features.
 */
class SocialAgentState(
    private val sdkConfigAgent: SdkConfigAgent? = null,
    val flags: SocialFeatureFlags = SocialFeatureFlags(),
    val sdkVersion: String = "1.9.1",
) : WebBridgeConfig {
    val appId get() = sdkConfigAgent?.getCurrentPlatformGame()?.gameId?.toLong()

    val gamePlaySessionId get() = NetflixPlatformProvider.gamePlaySessionId

    override fun features() = listOf("blocking" to flags.blocking, "friends" to flags.friends, "reporting" to flags.reporting,
        "settings" to flags.settings, "notifications" to flags.notifications, "presence" to flags.presence).filter { it.second }.map { it.first }

    /** The state as the page's init message carries it. */
    fun toJson(): JSONObject = JSONObject().put("appId", appId).put("sdkVersion", sdkVersion).put("gamePlaySessionId", gamePlaySessionId)
        .put("features", JSONArray(features()))
}
