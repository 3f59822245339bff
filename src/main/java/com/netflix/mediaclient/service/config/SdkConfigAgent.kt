package com.netflix.mediaclient.service.config

import com.netflix.mediaclient.service.user.ProfileGateConfig
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import com.netflix.nfgsdk.internal.graphql.data.type.Severed
import com.netflix.nfgsdk.internal.graphql.data.type.ExceptionOccurred
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferType
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.service.AgentReadyListener
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.CurrentPlatformGameQuery
import com.netflix.nfgsdk.internal.graphql.data.ProcFileReaderParseException.NgpSdkConfig
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSdkConfigParams
import com.apollographql.apollo.api.json.buildJsonString
import com.apollographql.apollo.api.json.writeAny
import com.netflix.nfgsdk.internal.graphql.data.NgpInGameConfigQuery
import com.netflix.nfgsdk.internal.graphql.data.type.NGPInGameConfigCustomContextKeyValuePair
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Holds the SDK's configuration for the other agents; the first agent the platform starts. Once the
 * network agent is ready it fetches the config from the server.
 */
class SdkConfigAgent(context: PlatformClientContext, logger: ClLogger) :
    ServiceAgent(context, emptyList(), logger), ConfigAgent {
    private var source: NGPSdkConfigParams? = null
    private val config = AtomicReference<NgpSdkConfig?>()
    private val configFlow = MutableSharedFlow<NgpSdkConfig>(replay = 1)
    private val store by lazy { PlayerConfigStore(context.getContext()) }

    override fun getAgentName(): String = "SdkConfigAgent"

    /** Device id sharing, as the fetched config says; before this run's fetch, as the config the last run stored says. */
    fun isSharedStorageDisabled(): Boolean = (config.get() ?: store.config).androidSdkConfig?.isDeviceIdTokenDisabled ?: false

    /** SSO is on unless the fetched config turns it off. */
    fun isSsoDisabled(): Boolean = config.get()?.androidSdkConfig?.isSsoDisabled ?: false

    fun isSharedLogoutDisabled(): Boolean = config.get()?.androidSdkConfig?.isSharedLogoutDisabled ?: false

    fun getProfileGateConfig() = ProfileGateConfig { config.get()?.ngpPostLoginNavigation }

    private fun isEntitled(feature: Severed) = config.get()?.ngpFeatureEntitlements?.entitlements?.any { it?.namespace == feature && it.enabled == true } == true
    fun isOAuth2LoginEnabled() = isEntitled(Severed.OAUTH_LOGIN)
    fun isGuestModeEnabled() = isEntitled(Severed.GUEST)
    fun getDeviceOptInType() = config.get()?.androidSdkConfig?.signupCopyAction
    fun getSignupAccountRefreshRate() = config.get()?.androidSdkConfig?.signupAccountRefreshRate
    fun getGuestTransferType() = config.get()?.guestTransferExperience?.let { if (it == ExceptionOccurred.MERGEABLE) TransferType.MERGE else TransferType.GUEST_TO_MEMBER }

    @Volatile
    private var currentPlatformGame: CurrentPlatformGameQuery.NgpCurrentPlatformGame? = null

    /** The game's trial, as the server's current platform game said at the start; null until it is read. */
    fun getGameTrialStatus(): NGP_GameTrialStatus? = currentPlatformGame?.ngpSignupConfig?.gameTrialStatus

    /** The game (id, title, whether the profile played it) as the server said at the start; null until it is read. */
    fun getCurrentPlatformGame() = currentPlatformGame?.game
    fun hasPlayedGame() = getCurrentPlatformGame()?.hasBeenPlayed ?: true
    // Sign-up and the registered-guest step are offered where the config entitles the game to guests.
    fun isSignUpEnabled() = isGuestModeEnabled()
    fun isRegisteredGuestModeEnabled() = isGuestModeEnabled()

    override fun doInit() {
        NetflixPlatformProvider.registerAgentReadyListener(NetworkAgent::class.java, object : AgentReadyListener<NetworkAgent> {
            override fun onReady(agent: NetworkAgent) {
                launch {
                    fetchSdkConfig(this@SdkConfigAgent, ConfigFetchTrigger.START)
                    currentPlatformGame = runCatching { getGraphQLClient().execute(CurrentPlatformGameQuery()) }
                        .getOrNull()?.data?.ngpCurrentPlatformGame
                }
            }

            override fun onFailed() {
                Log.w(TAG, "No network agent: the SDK config is not fetched")
            }
        })
        onInitComplete(CommonStatus.OK)
    }

    override fun loadSource() {
        source = NGPSdkConfigParams()
    }

    override fun getSource(): NGPSdkConfigParams? = source

    override fun getRequestClient(): GraphQLClient = getGraphQLClient()

    override fun getConfigHolder(): AtomicReference<NgpSdkConfig?> = config

    override fun handleFetchedConfig(trigger: ConfigFetchTrigger) {
        Log.d(TAG, "SDK config fetched on ${trigger.getSourceName()}")
        store.storeConfig(config.get())
    }

    override fun notifyConfigLoaded() {
        Log.d(TAG, "SDK config loaded")
    }

    /** The game's configuration for the current player and [customContext]: its JSON text, or null when the server has none. */
    suspend fun fetchGameConfiguration(customContext: Map<String, String>): String? =
        getGraphQLClient().execute(NgpInGameConfigQuery(customContext.map { NGPInGameConfigCustomContextKeyValuePair(it.key, it.value) }))
            .dataAssertNoErrors.ngpInGameConfig.overriddenInGameConfig?.let { v -> v as? String ?: buildJsonString { writeAny(v) } }

    override fun getConfigFlow(): MutableSharedFlow<NgpSdkConfig> = configFlow

    companion object {
        private const val TAG = "nf_config_agent"
    }
}
