package com.netflix.games.social.ui

import com.netflix.games.social.SocialAgent
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.SocialFeatures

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

/** The member's state the social web page is started with. */
class SocialAgentState
