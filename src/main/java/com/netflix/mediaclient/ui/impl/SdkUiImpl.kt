/*
 * Exposes the SDK's UI entry points by starting activities and, for the suspend flows, suspending
 * until NetflixActivityResultHolder.waitForNetflixActivityResult returns. Each of those flows
 * generates a session key from a tag, passes it to the result holder, and starts its activity
 * inside the lambda with the bundle it receives, so the started activity carries that key. One
 * GameMenuButtonManager backs the menu button calls. It is also given to achievement notifications
 * and returned as the button info provider. Profile gate requests share a per-reason mutex map,
 * achievement notifications are built at most once, and the error-related flows all end in
 * completeErrorActivityForStatusFlow.
 */
package com.netflix.mediaclient.ui.impl

import android.app.Activity
import android.app.Application
import android.content.Context

import com.netflix.games.NetflixResult
import com.netflix.games.player.access.Location
import com.netflix.games.player.access.MembershipStatus
import com.netflix.games.player.access.ParentalGateResult
import com.netflix.games.sharing.ShareModalConfig
import com.netflix.games.social.SocialUtil
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.config.PlayerGateLocation
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.NetflixActivityResultHolder
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.ui.api.ProfileGateReason
import com.netflix.mediaclient.ui.api.SdkUiApi
import com.netflix.mediaclient.ui.auth.SdkAuthActivity
import com.netflix.mediaclient.ui.auth.SdkLastSignupFlowState
import com.netflix.mediaclient.ui.auth.parentalgate.PlayerGateDialogActivity
import com.netflix.mediaclient.ui.errors.SdkErrorActivity
import com.netflix.mediaclient.ui.game.menubutton.GameMenuButtonManager
import com.netflix.mediaclient.ui.menu.MenuActivity
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.mediaclient.ui.moderation.SdkModerationActivity
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import com.netflix.mediaclient.ui.sharing.ShareActivity
import com.netflix.mediaclient.util.ErrorStatusArguments
import com.netflix.nfgsdk.internal.GameAppContext
import com.netflix.nfgsdk.internal.achievements.notifications.api.AchievementNotifications
import com.netflix.nfgsdk.internal.achievements.notifications.impl.AchievementNotificationsImpl
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider

import java.util.Collections
import java.util.LinkedHashMap

import kotlinx.coroutines.sync.Mutex

/**
 * Every launch that does not take a caller's Context or Activity uses the context read from
 * gameAppContext; sdkUILogger is only handed on to the menu button manager.
 */
class SdkUiImpl(
    val gameAppContext: GameAppContext,
    sdkUILogger: SdkUICL
) : SdkUiApi {

    private val context: Context = gameAppContext.context
    /**
     * Casting applicationContext to Application throws ClassCastException if the application
     * context is not an Application, so construction of this class fails in that case.
     */
    private val gameMenuButtonManager =
        GameMenuButtonManager(sdkUILogger, context.applicationContext as Application)
    /**
     * Holds one Mutex per ProfileGateReason. The map is synchronized, but getOrPut is a read
     * followed by a write, so completeShowProfileGateFlow also wraps it in a synchronized block to
     * keep two callers from creating separate mutexes for one reason.
     */
    private val profileGateMutexes: MutableMap<ProfileGateReason, Mutex> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * Stays null until startAchievementNotifications finds the platform's activity tracker.
     */
    private var achievementNotifications: AchievementNotifications? = null

    /**
     * Returns the same manager that show and hide use, so the info provider sees the button state
     * those calls leave behind.
     */
    override fun getGamesMenuButtonInfoProvider(): GameMenuButtonInfoProvider = gameMenuButtonManager

    override suspend fun completeShowAchievementsPanelFlow() {
        // AchievementsActivity is started with newTask = true because the stored context may not
        // be an Activity.
        NetflixActivityResultHolder.waitForNetflixActivityResult(
            NetflixActivitySessionKeyGenerator.generate("showAchievementsPanel")
        ) { bundle ->
            AchievementsActivity.startAchievementsActivity(context,
                newTask = true,
                netflixActivitySessionKey = bundle
            )
        }
    }

    override fun startAchievementNotifications() {
        // With no platform property or no activity tracker this returns without creating anything.
        // The field stays null, so a later call can still succeed.
        val achievementsService = NetflixPlatformProvider.netflixPlatformProperty?.activityTracker ?: return

        // Once notifications exist, further calls only log, so the session id and tracker captured
        // on the first successful call stay in use.
        if (achievementNotifications == null) {
            achievementNotifications = AchievementNotificationsImpl(
                achievementsService,
                NetflixPlatformProvider.getGamePlaySessionId(),
                context,
                gameMenuButtonManager,
            )
        } else {
            Log.i(TAG, "achievementNotifications already started, ignore request")
        }
    }

    override fun showBlockPlayerPanel(playerId: String) {
        SocialUtil.openBlockConfirmation(context, playerId)
    }

    override fun showReportPlayerPanel(playerId: String) {
        SocialUtil.openReportConfirmation(context, playerId)
    }

    override fun showSocialPlayerPanel(playerId: String) {
        SocialUtil.openSocialPlayer(context, playerId)
    }

    override fun showNetflixMenuButton(
        userAgent: UserAgent?,
        activity: Activity,
        location: Location
    ): NetflixResult<Unit> {
        return gameMenuButtonManager.show(userAgent, activity, location)
    }

    override fun hideNetflixMenuButton(activity: Activity): NetflixResult<Unit> {
        return gameMenuButtonManager.hide(activity)
    }

    /**
     * clearAll runs before reset, so the manager is cleared and then returned to its starting
     * state.
     */
    override fun clearAndResetAllNetflixMenus() {
        gameMenuButtonManager.clearAll()
        gameMenuButtonManager.reset()
    }

    /**
     * The context parameter shadows the field, so the parental gate launches from the caller's
     * context rather than the stored one.
     */
    override suspend fun showParentalGate(context: Context): ParentalGateResult {
        return PlayerGateDialogActivity.showParentalGateAndWaitForResult(
            context,
            PlayerGateLocation.API_INITIATED,
            NetflixActivitySessionKeyGenerator.generate("showParentalGate"),
            true,
        )
    }

    override fun showUpgradeMembership(membershipStatus: MembershipStatus) {
        // GUEST gets the upsell sign-in flow and REGISTERED_GUEST the upsell sign-up flow. MEMBER
        // launches nothing and only logs an error, since there is no higher membership to offer.
        when (membershipStatus) {
            MembershipStatus.GUEST -> {
                SdkAuthActivity.startSdkAuthActivityForUpsellSignIn(
                    context,
                    NetflixActivitySessionKeyGenerator.generate("showUpgradeMembership"),
                    SdkAuthActivity.Companion.UpsellSourceType.IN_GAME,
                )
            }
            MembershipStatus.REGISTERED_GUEST -> {
                SdkAuthActivity.startSdkAuthActivityForUpsellSignUp(
                    context,
                    NetflixActivitySessionKeyGenerator.generate("showUpgradeMembership"),
                    SdkAuthActivity.Companion.UpsellSourceType.IN_GAME,
                )
            }
            MembershipStatus.MEMBER -> {
                Log.e(TAG, "showUpgradeMembership with Member status")
            }
        }
    }

    override fun showShareModal(config: ShareModalConfig, startTime: Long, transactionId: String) {
        ShareActivity.launch(context, config, startTime, transactionId)
    }

    override suspend fun completeShowProfileGateFlow(reason: ProfileGateReason) {
        // Only one profile gate per reason may be showing at a time
        val mutex: Mutex = synchronized(profileGateMutexes) { profileGateMutexes.getOrPut(reason) { Mutex() } }
        // tryLock does not suspend, so a second request for a reason already showing returns at
        // once instead of queuing. Requests for different reasons use different mutexes and can
        // show together.
        if (!mutex.tryLock()) {
            Log.i(TAG, "Profile gate is already showing for reason $reason, ignoring request")
            return
        }

        Log.i(TAG, "Show profile gate")
        try {
            NetflixActivityResultHolder.waitForNetflixActivityResult(
                NetflixActivitySessionKeyGenerator.generate("showProfileGate")
            ) { bundle ->
                SdkAuthActivity.startSdkAuthActivityForProfileGate(context, reason, bundle)
            }
        } finally {
            // Unlocking only after the wait ends keeps the reason locked while the gate activity is
            // showing.
            mutex.unlock()
            // Removing the entry after unlocking means the next request for this reason creates a
            // fresh Mutex through getOrPut, so the map only holds reasons whose gate is showing.
            profileGateMutexes.remove(reason)
        }
    }

    override suspend fun completeShowHomeMenuFlow(
        activity: Activity?,
        type: MenuSettingType
    ) {
        // With an activity, the menu starts from it and passes false. With no activity, it starts
        // from the stored context and passes true.
        NetflixActivityResultHolder.waitForNetflixActivityResult(
            NetflixActivitySessionKeyGenerator.generate("showHomeMenu")
        ) { bundle ->
            if (activity != null) {
                MenuActivity.startMenuSettingsActivity(activity, type, false, bundle)
            } else {
                MenuActivity.startMenuSettingsActivity(context, type, true, bundle)
            }
        }
    }

    override suspend fun completeCheckPlayerAccessErrorFlow(status: Status) {
        Log.e(TAG, "onCheckPlayerAccessError ${status.getStatusCode()}")
        // After logging the status code, this delegates entirely to the generic status error flow.
        completeErrorActivityForStatusFlow(status)
    }

    override suspend fun completeErrorActivityForStatusFlow(status: Status) {
        Log.d(TAG, "launchErrorActivityForStatus $status")

        // The status is serialised before the wait begins, and the launch lambda captures the
        // result, so each start of the activity gets the same arguments.
        val args = ErrorStatusArguments.write(status)

        NetflixActivityResultHolder.waitForNetflixActivityResult(
            NetflixActivitySessionKeyGenerator.generate("launchErrorActivityForStatus")
        ) { bundle ->
            SdkErrorActivity.startSdkErrorActivity(context, args, bundle)
        }
    }

    override suspend fun completeLoginPasswordUIFlow() {
        NetflixActivityResultHolder.waitForNetflixActivityResult(
            NetflixActivitySessionKeyGenerator.generate("loginPasswordUI")
        ) { bundle ->
            SdkAuthActivity.startSdkAuthActivity(context, bundle)
        }
    }

    override suspend fun completeNpgCheckAccessUnknownActionFlow(status: Status) {
        Log.d(TAG, "onNpgCheckAccessUnknownAction $status")
        // Like the other status callbacks, this adds its own log line and then shows the generic
        // error activity.
        completeErrorActivityForStatusFlow(status)
    }

    override suspend fun completeOnGameLimitExceededFlow(status: Status) {
        Log.e(TAG, "onGameLimitExceeded")
        completeErrorActivityForStatusFlow(status)
    }

    override suspend fun completeOnSdkInitFailedFlow(status: Status) {
        Log.d(TAG, "onSdkInitFailed $status")
        completeErrorActivityForStatusFlow(status)
    }

    override suspend fun completeOnAppUpdateRequiredFlow() {
        Log.d(TAG, "onAppUpdateRequired")
        // Uses the fixed CommonStatus.APP_UPDATE_REQUIRED instead of a caller-supplied status, so
        // the error screen always shows the update-required case.
        completeErrorActivityForStatusFlow(CommonStatus.APP_UPDATE_REQUIRED)
    }

    override suspend fun completeOnOfflineTokenExpiredFlow(status: Status) {
        // Unlike the other error flows, this one logs nothing before showing the error activity.
        completeErrorActivityForStatusFlow(status)
    }

    override suspend fun completeModerationActivity(message: ModerationMessage?) {
        Log.d(TAG, "launchModerationActivityForStatusFlow message: $message")

        // Null when there is no platform property, no tracker or no current activity. The as? cast
        // also yields null when the current activity is of any other type, so only a foreground
        // SdkModerationActivity is found.
        val sdkModerationActivity = NetflixPlatformProvider
            .netflixPlatformProperty
            ?.activityTracker
            ?.getCurrentActivity()
            as? SdkModerationActivity

        // A null message closes the moderation activity if it is in front and returns without
        // waiting. A non-null message starts a new one and suspends until its result arrives.
        if (message == null) {
            if (sdkModerationActivity != null) {
                Log.d(TAG, "Finishing existing SdkModerationActivity as Status is OK")
                sdkModerationActivity.finish()
            }
            Log.d(TAG, "Null moderation message, ignoring request")
        } else {
            NetflixActivityResultHolder.waitForNetflixActivityResult(
                NetflixActivitySessionKeyGenerator.generate("launchModerationActivityForStatus")
            ) { bundle ->
                SdkModerationActivity.startSdkModerationActivity(context, bundle, message)
            }
        }
    }

    override suspend fun completeSignupUIFlow() {
        NetflixActivityResultHolder.waitForNetflixActivityResult(
            NetflixActivitySessionKeyGenerator.generate("completeSignup")
        ) { bundle ->
            SdkAuthActivity.startSdkAuthActivityForUpsellSignUp(
                context,
                bundle,
                SdkAuthActivity.Companion.UpsellSourceType.IN_GAME,
            )
        }
    }

    override suspend fun completeConfirmTrialUIFlow() {
        // The key is generated once so that both branches below use the same bundle.
        val bundle = NetflixActivitySessionKeyGenerator.generate("confirmTrialUI")
        // If the last recorded state shows a signup was in progress, the confirm-trial screen
        // starts right away and no registration config is fetched.
        if (SdkLastSignupFlowState.wasInSignup()) {
            NetflixActivityResultHolder.waitForNetflixActivityResult(bundle) { SdkAuthActivity.startSdkAuthActivityForConfirmTrial(context, it) }
            return
        }
        // Refresh the last signup flow state from the registration configuration
        NetflixPlatformProvider.netflixPlatformProperty
            ?.getAgent(GameUserManager::class.java)
            ?.fetchRegistrationConfig()
            ?.response
            ?.ngpSignupInit
            ?.signupFlowState
            ?.let { flow -> SdkLastSignupFlowState.setLastSignupFlowState(flow) }
        // The confirm-trial activity starts whether or not the fetch produced a signup state.
        NetflixActivityResultHolder.waitForNetflixActivityResult(bundle) { SdkAuthActivity.startSdkAuthActivityForConfirmTrial(context, it) }
    }

    companion object {
        private const val TAG = "sdkUiImpl"
    }
}
