package com.netflix.games.player.access

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.games.network.ConnectivityChecker
import com.netflix.games.player.profiles.Profile
import com.netflix.games.player.profiles.ProfileEventHandler
import com.netflix.games.internal.Clock
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.GuestAccountDataManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserSessionHelper
import com.netflix.mediaclient.service.user.UserStatusListener
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.ngp.NgpAccessChecker
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The game's player access: each check runs the online access workflow; when it grants access to a
 * player other than the last one, the registered handlers hear ACCESS_GAINED on the main thread.
 */
class AccessApiImpl(private val context: Context, private val platform: NetflixPlatform, private val logger: ClLogger) : AccessApi {
    val accessStates = AccessStates()
    private val handlers = CopyOnWriteArraySet<EventHandler>()
    private val main = Handler(Looper.getMainLooper())
    private val scope = CoroutineScope(Dispatchers.IO)
    @Volatile
    private var lastPlayer: Player? = null
    // The profile gate in progress: a second routing loop (a screen's re-check beside the game's request) waits for it, as SdkUiImpl opens one gate at a time.
    private var profileGate: Deferred<Unit>? = null

    init {
        // A sign-in is followed by an access check, so the game hears of the player who gained access.
        userAgent()?.addListener(object : UserStatusListener {
            override fun onLoggedIn() {
                scope.launch { checkPlayerAccess() }
            }

            // Another profile is the player now: the game hears of it, and its access is checked.
            override fun onProfileChange(changed: Boolean) {
                if (tellProfile()) scope.launch { checkPlayerAccess() }
            }

            // The player's new handle is its profile's name now: the game hears of the profile again.
            override fun onHandleUpdated(result: SetHandleRequest.Result) {
                tellProfile()
            }

            // A guest was claimed (the claim's own context): the game hears of the guest's player, the member's and whether the
            // guest's progress was kept; then the claimed guest's record ends, so a later sign-in offers no transfer of it.
            override fun onPlayerTransfer() {
                val guests = GuestAccountDataManager.getInstance()
                val guest = guests.getGuestAccountData()
                val info = PlayerTransferInfo(guest?.getGuestId(), userAgent()?.currentPlayerId, guest?.userChoseGuestProgress == true)
                guests.clear(context)
                main.post { handlers.forEach { it.onPlayerTransfer(info) } }
            }
        })
    }

    /** Tells the game's profile handlers of the current profile (its handle, else its name); false without one. */
    private fun tellProfile(): Boolean {
        val current = userAgent()?.getCurrentProfile() ?: return false
        val profile = Profile(current.getUcid(), current.getFullHandle() ?: current.getProfileName())
        main.post { handlers.forEach { (it as? ProfileEventHandler)?.onProfileUpdated(profile) } }
        return true
    }

    override fun registerEventHandler(handler: EventHandler) {
        handlers.add(handler)
    }

    override fun unregisterEventHandler(handler: EventHandler) {
        handlers.remove(handler)
    }

    /** The game hears when an SDK screen is shown and when the last one is hidden. */
    fun relayUiEvents(ui: com.netflix.nfgsdk.c.set) = ui.set(object : com.netflix.nfgsdk.c.set.putMetric {
        override fun CompositeMetrics() = handlers.forEach { it.onNetflixUiShown() }
        override fun diff() = handlers.forEach { it.onNetflixUiHidden() }
    })

    private fun userAgent() = platform.getAgent(UserAgent::class.java)

    /** A check made while the platform still starts waits for its user agent. */
    suspend fun checkPlayerAccess(): CheckAccessResult {
        val userAgent = userAgent()?.takeIf { platform.awaitReady().isSucceeded() }
            ?: return CheckAccessResult(PlayerAccessState.SHOW_ERROR, com.netflix.mediaclient.android.app.Status(StatusCode.NGP_PLATFORM_NOT_CREATED))
        val workflow = OnlineCheckAccessWorkflow(GameAppContext(context), platform, userAgent, logger, UserSessionHelper(context),
            NgpAccessChecker(userAgent), "", ConnectivityChecker(context))
        val result = workflow.checkAccessOnline().let { if (it.state == PlayerAccessState.TRY_OFFLINE_ON_NETWORK_ERROR) workflow.checkAccessOffline() else it }
        val player = userAgent.currentPlayerId?.takeIf { result.state.granted }?.let(::Player)
        val previous = synchronized(this) { lastPlayer.also { if (player != null && player != it) lastPlayer = player } }
        if (player != null && player != previous) {
            com.netflix.games.performance.crashreporting.CrashReporting.getCrashReporter().updatePlayerId(player.playerId)
            val event = PlayerAccessEvent(PlayerAccessEventType.ACCESS_GAINED, player, previous)
            main.post { handlers.forEach { it.onPlayerAccessChanged(event) } }
        }
        accessStates.emit(result)
        return result
    }

    /** Forgets the player that last had access, so the next granted check is news again. */
    fun resetLastPlayerAccess() {
        lastPlayer = null
    }

    /**
     * Checks access and opens the screen its state calls for through the platform's SdkUiApi; once that screen
     * closes, checks again, until access is granted, a state needs no screen, or a screen closed leaving the state as it was.
     */
    suspend fun checkPlayerAccessWithUi(): CheckAccessResult {
        var result = checkPlayerAccess()
        var shown: PlayerAccessState? = null
        while (result.state != shown && showUiFor(result)) {
            shown = result.state
            result = checkPlayerAccess()
        }
        return result
    }

    /** Opens the screen for [result]'s state and waits for it; false where the state needs none (a moderation screen still showing is closed). */
    private suspend fun showUiFor(result: CheckAccessResult): Boolean {
        val ui = platform.getAgent(GameFeaturesAgent::class.java)?.getPlatformClientContext()?.getSdkUiApi() ?: return false
        withContext(Dispatchers.Main) {
            when (result.state) {
                PlayerAccessState.PLAYER_ACCESS_OK, PlayerAccessState.PLAYER_ACCESS_LOST, PlayerAccessState.TRY_OFFLINE_ON_NETWORK_ERROR ->
                    ui.completeModerationActivity(null)
                PlayerAccessState.SHOW_LOGIN_SCREEN -> ui.completeLoginPasswordUIFlow()
                PlayerAccessState.SHOW_PROFILE_GATE -> (profileGate?.takeIf { it.isActive } ?: scope.async(Dispatchers.Main) {
                    ui.completeShowProfileGateFlow(result.profileGateReason ?: ProfileGateReason.currentProfileIncomplete)
                }.also { profileGate = it }).await()
                PlayerAccessState.SHOW_REGISTRATION_SCREEN -> ui.completeSignupUIFlow()
                PlayerAccessState.SHOW_COPY_LINK -> ui.completeConfirmTrialUIFlow()
                PlayerAccessState.MODERATION_ENFORCEMENT -> ui.completeModerationActivity(result.moderationMessage)
                PlayerAccessState.SHOW_DISCOVERY_HOME -> ui.completeShowHomeMenuFlow(null, MenuSettingType.HOME)
                PlayerAccessState.SHOW_DISCOVERY_PROFILE_GATE -> ui.completeShowHomeMenuFlow(null, MenuSettingType.PROFILE_GATE)
                PlayerAccessState.SHOW_ERROR -> when {
                    !result.offline -> ui.completeCheckPlayerAccessErrorFlow(result.status)
                    result.status.statusCode == StatusCode.NGP_OFFLINE_TOKEN_EXPIRED -> ui.completeOnOfflineTokenExpiredFlow(result.status)
                    else -> ui.completeOnSdkInitFailedFlow(result.status)
                }
            }
        }
        return !result.state.granted && result.state != PlayerAccessState.PLAYER_ACCESS_LOST && result.state != PlayerAccessState.TRY_OFFLINE_ON_NETWORK_ERROR
    }

    override fun requestPlayerAccess(callback: Callback<Player>) {
        scope.launch {
            val result = checkPlayerAccessWithUi()
            val player = lastPlayer.takeIf { result.state.granted }
            val answer = if (player != null) NetflixResult.withData(player)
                else NetflixResult.withError<Player>(result.status.statusCode.getValue(), result.state.name)
            main.post { callback.onResult(answer) }
        }
    }

    // The discovery states are a granted access that opens the menu first.
    private val PlayerAccessState.granted
        get() = this == PlayerAccessState.PLAYER_ACCESS_OK || this == PlayerAccessState.SHOW_DISCOVERY_HOME || this == PlayerAccessState.SHOW_DISCOVERY_PROFILE_GATE

    override fun getPlayerAuthorizationCode(callback: Callback<String>) {
        scope.launch {
            val userAgent = userAgent()
            val result = if (userAgent == null) NetflixResult.withError(StatusCode.NGP_PLATFORM_NOT_CREATED.getValue())
                else PlayerAuthCodeRequest(logger, NetflixPlatformProvider.gamePlaySessionId, Clock).fetchAuthCode(userAgent)
            main.post { callback.onResult(result) }
        }
    }
}
