package com.netflix.mediaclient.service

import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgent
import com.netflix.nfgsdk.internal.playeridentity.AutoHandleAgentImpl
import com.netflix.games.cl.ClLogger
import com.netflix.games.progression.achievements.AchievementUiAgentImpl
import com.netflix.games.progression.achievements.db.CompositeMetrics
import com.netflix.games.progression.achievements.repository.AchievementRepository
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.games.progression.achievements.store.AchievementStore
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.nfgsdk.internal.PlatformClientContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** The agent that holds the game-facing features (achievements, social, handles). */
class GameFeaturesAgent(private val platformContext: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(platformContext, dependencies, logger) {
    /** The features' parts, each made on first use. */
    inner class Components {
        /** The achievements DB's manager, which opens it on first use. */
        private val achievementDb by lazy { CompositeMetrics(context) }
        private var achievementStore: AchievementStore? = null

        fun achievementDatabase() = achievementDb

        fun getPlatformClientContext() = platformContext

        /** The achievements' background sync, started with the user agent. */
        internal val achievementUiAgent by lazy { AchievementUiAgentImpl(context, GameSettings(true), this) }

        /** Null until the network agent has its GraphQL client. */
        fun achievementStore() = achievementStore ?: try {
            AchievementStore(getGraphQLClient()).also { achievementStore = it }
        } catch (e: IllegalStateException) {
            null
        }

        /** The achievements' repository, over the current profile; null until the network agent has its GraphQL client. */
        fun achievementRepository() = achievementStore()?.let {
            AchievementRepository(NetflixPlatformProvider.netflixPlatformProperty?.getAgent(UserAgent::class.java), achievementDb, it, it.logger, GameSettings(true))
        }
    }

    private val components = Components()

    override fun getAgentName(): String = "GameFeaturesAgent"

    fun getComponents() = components

    fun getPlatformClientContext() = platformContext

    override fun doInit() {
        NetflixPlatformProvider.registerAgentReadyListener(UserAgent::class.java, object : AgentReadyListener<UserAgent> {
            override fun onReady(agent: UserAgent) {
                components.achievementUiAgent.initialize(agent)
                launch(start = kotlinx.coroutines.CoroutineStart.UNDISPATCHED) {
                    NetflixPlatformProvider.waitForAgent(com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent::class.java)
                        ?.let { autoHandleAgent.initialize(agent, it.getEsnProvider()) }
                }
                val sdkConfig = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(com.netflix.mediaclient.service.config.SdkConfigAgent::class.java)!!
                // Social starts once the SDK config has said whether it is on.
                launch {
                    sdkConfig.getConfigFlow().first()
                    val social = socialFeatureConfig()
                    socialAgent.doInit("init", agent, social.isEnabled(), social.socialUiExperience(), sdkConfig, social.featureFlags(),
                        com.netflix.games.social.ui.SocialAgentState(sdkConfig, social.featureFlags()))
                    socialService = com.netflix.games.social.CompositeMetricsCollectorBuilder(context, agent, socialAgent, "social", "social")
                }
            }

            override fun onFailed() {}
        })
        onInitComplete(CommonStatus.OK)
    }

    /** The handle suggestions, set going with the user agent. */
    private val autoHandleAgent by lazy { AutoHandleAgentImpl.create(context) }

    fun getAutoHandleAgent(): AutoHandleAgent? = autoHandleAgent

    /** The social graph's background sync, started with the user agent. */
    internal val socialAgent by lazy { com.netflix.games.social.ui.agent.SocialUiAgentImpl.create(context, getLogger()) }

    /** The game-facing social calls; null until the user agent is ready. */
    var socialService: com.netflix.games.social.SocialService? = null
        private set

    val socialRepo by lazy { com.netflix.games.social.ui.SocialRepo(platformContext.getContext()) }

    fun socialFeatureConfig() = com.netflix.games.social.ui.core.SocialFeatureConfig {
        NetflixPlatformProvider.netflixPlatformProperty?.getAgent(com.netflix.mediaclient.service.config.SdkConfigAgent::class.java)?.getConfigHolder()?.get()
    }
}
