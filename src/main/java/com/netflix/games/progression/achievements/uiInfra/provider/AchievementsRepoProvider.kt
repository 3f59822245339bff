package com.netflix.games.progression.achievements.uiInfra.provider

import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.impl.AchievementsRepoImpl
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** The achievements repo over the started platform's achievement agent; an empty one before the platform runs. */
object AchievementsRepoProvider {
    val repo: AchievementsRepo
        get() = AchievementsRepoImpl(agent())

    private fun agent() = NetflixPlatformProvider.netflixPlatformProperty?.getAgent(GameFeaturesAgent::class.java)?.getComponents()?.achievementUiAgent

    /** Whether the game has achievements turned on. */
    fun isEnabled() = agent()?.config?.isEnabled() == true
}
