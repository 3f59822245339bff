/*
 * Serves the in-game menu by fetching data from platform agents reached through
 * NetflixPlatformProvider and turning their answers into MenuRepository results. When an agent or
 * the platform is missing, each call returns an error status, a default value or a fallback
 * instead. The GameUserManager and the current game title are cached in fields after the first
 * successful lookup, so later calls skip the wait. The help URL is built by looking up the current
 * game id and sending a GraphQL mutation, and any failure on that path returns the caller's
 * fallback URL.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.apollographql.apollo.api.Optional
import com.netflix.fcm.MessagingConfig
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.LogTag
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusCodes
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.deviceauth.DeviceAuthAgent
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.api.ProfilesResult
import com.netflix.mediaclient.ui.auth.SdkLastSignupFlowState
import com.netflix.mediaclient.ui.menu.help.MetaDataHelper
import com.netflix.mediaclient.util.AppVersionUtils
import com.netflix.nfgsdk.internal.api.StatusCode
import com.netflix.nfgsdk.internal.api.auth.AutoLoginTokenRequest
import com.netflix.nfgsdk.internal.graphql.data.GrowthPlayerSupportUrlMutation
import com.netflix.nfgsdk.internal.graphql.data.type.GrowthPlayerSupportUrlInput
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import com.netflix.nfgsdk.internal.graphql.data.type.SocialActionKt
import com.netflix.nfgsdk.internal.graphql.impl.getErrorCode
import com.netflix.nfgsdk.internal.e.GamesLogoFetcher

/**
 * menuCl is used only by getHelpUrl, to report a failure message with a numeric code.
 */
class MenuSettingsRepository(
    private val menuCl: MenuCL
) : MenuRepository {
    /**
     * Filled lazily by getGameUserManager; once set it is never reset, and clear leaves it alone.
     */
    private var gameUserManager: GameUserManager? = null
    /**
     * Stored only when a title was found, so a null title is looked up again on the next call.
     */
    private var cachedGameTitle: String? = null
    /**
     * Holds the profile snapshot taken by getProfilesList; clear sets it back to null.
     */
    private var userProfile: UserProfile? = null

    override fun clear() {
        userProfile = null
    }

    override suspend fun createAutoLoginToken(): AutoLoginTokenRequest.Result {
        // With no UserAgent, no request is made and the result is StatusCode.Unknown with no
        // token.
        val userAgent = NetflixPlatformProvider.waitForAgent(UserAgent::class.java)
            ?: return AutoLoginTokenRequest.Result(StatusCode.Unknown, null)
        return AutoLoginTokenRequest(userAgent, SocialActionKt.ACCOUNT_LITE_SESSION_TRANSFER)
            .execute()
    }

    override suspend fun fetchAccountUpgradeConfig(): MenuRepository.FetchAccountUpgradeConfigResult {
        val gameUserManager = getGameUserManager()
        return if (gameUserManager == null)
            MenuRepository.FetchAccountUpgradeConfigResult(
                StatusCodes.ERROR,
                NGP_GameTrialStatus.NONE,
                null
            )
        else {
            val result = gameUserManager.getAccountUpgradeConfig()
            // Signup-init state is marked once the config call returns, whatever its status.
            SdkLastSignupFlowState.setSignupInit()
            MenuRepository.FetchAccountUpgradeConfigResult(
                result.status,
                result.gameTrialStatus,
                result.response
            )
        }
    }

    override suspend fun getCurrentGameTitle(): String? {
        cachedGameTitle?.let {
            return it
        }

        // No platform yet gives null and leaves the cache empty, so a later call can retry.
        val serviceManager = NetflixPlatformProvider.netflixPlatformProperty
            ?: return null

        // requireNotNull throws if the platform has no SdkConfigAgent, unlike the missing-platform
        // case, which returns null.
        val gameId = requireNotNull(serviceManager.getAgent(SdkConfigAgent::class.java))
            .getCurrentPlatformGame()
            ?.title

        if (gameId != null) {
            cachedGameTitle = gameId
        }
        return gameId
    }

    override suspend fun getEsn(): String {
        // Yields an empty string when no DeviceAuthAgent is available.
        return NetflixPlatformProvider.waitForAgent(DeviceAuthAgent::class.java)
            ?.let { agent ->
                agent.getEsnProvider().getEsn()
            }
            ?: ""
    }

    override fun getGameAppBuildVersion(context: Context): String =
        AppVersionUtils.getBuildVersion(context)

    override fun getGameAppVersion(context: Context): String =
        AppVersionUtils.getVersionName(context) ?: "N/A"

    override suspend fun getHelpUrl(context: Context, fallbackUrl: String): String {
        // Each early exit logs its own code (-2 with no manager, -9 with no game id, -7 when the
        // network call throws) and returns fallbackUrl.
        val gameUserManager = getGameUserManager() ?: run {
            menuCl.logErrorOccurred(
                "Failed to initialize platform",
                -2
            )
            return fallbackUrl
        }

        val gameId = getCurrentGameId() ?: run {
            menuCl.logErrorOccurred("Failed getting gameId", -9)
            return fallbackUrl
        }

        val mutation = GrowthPlayerSupportUrlMutation(
            GrowthPlayerSupportUrlInput(
                gameId = gameId,
                gameVersion = Optional.presentIfNotNull(AppVersionUtils.getVersionName(context)),
                sdkVersion = Optional.presentIfNotNull("1.9.1"),
                gameMetaDataInput = MetaDataHelper.create(context),
            )
        )

        // A network failure throws here; it ends, like a missing URL, in the fallback.
        val response = runCatching { gameUserManager.getGraphQLClient().mutate(mutation) }.getOrElse {
            menuCl.logErrorOccurred("Failed fetching help url over network", -7)
            return fallbackUrl
        }

        // GraphQL errors are only logged, with the response's code or -7 if it has none; the data
        // is still read, so a URL that came with the errors is still returned.
        if (response.hasErrors()) {
            val errorCode = response.getErrorCode()
                ?: -7
            menuCl.logErrorOccurred("Failed fetching help url over network", errorCode)
        }

        val helpUrl = response
            .data
            ?.growthPlayerSupportUrl
            ?.url
            ?.toString()
        // A response with no data or no URL ends in fallbackUrl, e.g. an error-only response.
        return helpUrl ?: fallbackUrl
    }

    override suspend fun getLocalizedNetflixGamesLogo(): String? {
        // Null when no UserAgent is available.
        val userAgent = NetflixPlatformProvider.waitForAgent(UserAgent::class.java) ?: return null
        return GamesLogoFetcher(userAgent).fetchLogoUrl()
    }

    /**
     * Packs two messaging config flags into one text line for display.
     */
    override fun getMessagingOnboardingInfo(context: Context): String =
        "messaging_onboarding_enabled: ${MessagingConfig.messagingOnboardingEnabled()} \n " +
                "default_push_consent_flow_disabled:${MessagingConfig.defaultPushConsentFlowDisabled()}"

    override fun getNgpUserVersion(): String =
        "1.9.1+22.58313aa1"

    override suspend fun getProfilesList(): ProfilesResult {
        val gameUserManager = getGameUserManager()
        return if (gameUserManager == null)
            ProfilesResult(StatusCodes.ERROR, emptyList(), null)
        else {
            userProfile = gameUserManager.snapshot
            // A null profile list becomes an empty list, and the status is still OK.
            val profileList = gameUserManager.profiles?.toList() ?: emptyList()
            ProfilesResult(StatusCodes.OK, profileList, userProfile)
        }
    }

    /**
     * Without a platform or agent, played defaults to true, guest mode to true and signup to
     * false.
     */
    override fun hasPlayedGame(): Boolean =
        NetflixPlatformProvider.netflixPlatformProperty
            ?.getAgent(SdkConfigAgent::class.java)
            ?.hasPlayedGame() ?: true

    override fun isRegisteredGuestModeEnabled(): Boolean =
        NetflixPlatformProvider.netflixPlatformProperty
            ?.getAgent(SdkConfigAgent::class.java)
            ?.isRegisteredGuestModeEnabled() ?: true

    override fun isSignUpEnabled(): Boolean =
        NetflixPlatformProvider.netflixPlatformProperty
            ?.getAgent(SdkConfigAgent::class.java)
            ?.isSignUpEnabled() ?: false

    override suspend fun logout(): Status {
        // Returns ERROR without logging out when no manager can be obtained.
        val gameUserManager = getGameUserManager() ?: return StatusCodes.ERROR
        return gameUserManager.logout()
    }

    override suspend fun refreshProfiles(): Status {
        val gameUserManager = getGameUserManager() ?: return StatusCodes.ERROR
        return gameUserManager.refreshProfiles()
    }

    override suspend fun selectProfile(
        profileGuid: String,
        pin: String?
    ): UserAgent.SelectProfileResult {
        val gameUserManager = getGameUserManager()
        return if (gameUserManager == null)
            UserAgent.SelectProfileResult(StatusCodes.ERROR, null)
        else {
            val result = gameUserManager.switchProfile(profileGuid, pin)
            // Pairs the switch status with the manager's snapshot taken after the switch, not with
            // the userProfile field.
            UserAgent.SelectProfileResult(result.status, gameUserManager.snapshot)
        }
    }

    private suspend fun getGameUserManager(): GameUserManager? {
        gameUserManager?.let {
            return it
        }

        // Waits again on each call until an agent is found; a failed wait is logged and returns
        // null.
        gameUserManager = NetflixPlatformProvider.waitForAgent(GameUserManager::class.java)
        if (gameUserManager == null) {
            Log.e(TAG, "NetflixPlatformProvider waitForAgent GameUserManager failed")
        }

        return gameUserManager
    }

    private suspend fun getCurrentGameId(): Int? {
        val serviceManager = NetflixPlatformProvider.netflixPlatformProperty
            ?: return null
        return requireNotNull(serviceManager.getAgent(SdkConfigAgent::class.java))
            .getCurrentPlatformGame()
            ?.gameId
    }

    /**
     * The companion supplies the LogTag and a TAG constant with the same string, which Log.e uses.
     */
    companion object : LogTag("nf_MenuSettingsRepository") {
        const val TAG = "nf_MenuSettingsRepository"
    }
}
