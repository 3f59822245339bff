/*
 * Declares the entry points that the SDK's services use to open its screens: panels, the Netflix
 * menu button and home menu, the parental gate, and the sign-in, profile, error and moderation
 * flows. Suspend members are called from a coroutine and return only when the implementation
 * resumes, so a caller can run one flow after another. The other members return directly, and two
 * of them report the outcome as a NetflixResult.
 */
package com.netflix.mediaclient.ui.api

import android.app.Activity
import android.content.Context
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.Location
import com.netflix.games.player.access.MembershipStatus
import com.netflix.games.player.access.ParentalGateResult
import com.netflix.games.sharing.ShareModalConfig
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.menu.MenuSettingType
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage

/** The SDK's screens as the services open them. */
interface SdkUiApi {
    suspend fun completeShowAchievementsPanelFlow()

    fun startAchievementNotifications()

    fun showBlockPlayerPanel(playerId: String)

    fun showReportPlayerPanel(playerId: String)

    fun showSocialPlayerPanel(playerId: String)

    fun getGamesMenuButtonInfoProvider(): GameMenuButtonInfoProvider

    /**
     * userAgent may be null. location says where the button goes, and the NetflixResult reports
     * whether showing it worked.
     */
    fun showNetflixMenuButton(userAgent: UserAgent?, activity: Activity, location: Location): NetflixResult<Unit>

    fun hideNetflixMenuButton(activity: Activity): NetflixResult<Unit>

    /**
     * Suspends the caller until the gate produces a ParentalGateResult.
     */
    suspend fun showParentalGate(context: Context): ParentalGateResult

    fun showShareModal(config: ShareModalConfig, startTime: Long, transactionId: String)

    /**
     * activity may be null. type selects which menu setting the flow opens.
     */
    suspend fun completeShowHomeMenuFlow(activity: Activity?, type: MenuSettingType)

    fun clearAndResetAllNetflixMenus()

    fun showUpgradeMembership(membershipStatus: MembershipStatus)

    suspend fun completeShowProfileGateFlow(reason: ProfileGateReason)

    /**
     * Each of these error flows takes the Status that triggered it.
     */
    suspend fun completeCheckPlayerAccessErrorFlow(status: Status)

    suspend fun completeErrorActivityForStatusFlow(status: Status)

    suspend fun completeLoginPasswordUIFlow()

    suspend fun completeNpgCheckAccessUnknownActionFlow(status: Status)

    suspend fun completeOnGameLimitExceededFlow(status: Status)

    suspend fun completeOnSdkInitFailedFlow(status: Status)

    suspend fun completeOnAppUpdateRequiredFlow()

    suspend fun completeOnOfflineTokenExpiredFlow(status: Status)

    suspend fun completeSignupUIFlow()

    suspend fun completeConfirmTrialUIFlow()

    /**
     * message may be null.
     */
    suspend fun completeModerationActivity(message: ModerationMessage?)
}
