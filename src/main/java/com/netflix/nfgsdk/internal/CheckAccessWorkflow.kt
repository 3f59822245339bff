package com.netflix.nfgsdk.internal

import com.netflix.games.cl.ClLogger
import com.netflix.games.player.access.CheckAccessResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserAgentImpl
import com.netflix.mediaclient.service.user.UserSessionHelper
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.nfgsdk.internal.graphql.data.type.DiscreteEventTracked
import com.netflix.nfgsdk.internal.ngp.NgpAccessChecker

/** Base of the access checks: the signed-in user, the server's access answer, and where the config sends the player. */
abstract class CheckAccessWorkflow(
    protected val gameAppContext: GameAppContext,
    protected val netflixPlatform: NetflixPlatform,
    userAgent: UserAgent,
    protected val clLogger: ClLogger,
    protected val userSessionHelper: UserSessionHelper,
    protected val ngpAccessChecker: NgpAccessChecker,
    protected val moderationReason: String,
) {
    /** Discovery home first, as the SDK config's home experience says. */
    class DiscoveryConfig(private val config: SdkConfigAgent?) {
        fun shouldShowDiscoveryHome() = config?.getConfigHolder()?.get()?.ngpHomeExperience == DiscreteEventTracked.DISCOVERY_HOME

        fun shouldShowDiscoveryProfileGate() = shouldShowDiscoveryHome() && config?.getProfileGateConfig()?.shouldShowProfileGate() == true
    }

    protected val currentUserAgent = userAgent
    protected val gameId: String? = gameAppContext.context.packageName
    protected val discoveryConfig = DiscoveryConfig(netflixPlatform.getConfig())

    abstract suspend fun checkAccessOnline(): CheckAccessResult

    protected fun reportResult(result: CheckAccessResult) {
        Log.i("nf_checkAccess", "access check: $result")
        userSessionHelper.onAccessChecked(result)
    }

    /** Why the profile gate shows: the current profile isn't ready to play (none chosen, or its handle missing). */
    class ProfileGateInfo(val reason: ProfileGateReason?)

    protected val UserAgentImpl.profileGateInfo: ProfileGateInfo
        get() = ProfileGateInfo(if (isProfileReadyToUse()) null else ProfileGateReason.currentProfileIncomplete)
}
