package com.netflix.mediaclient.ui.api

import android.app.Activity
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.MembershipStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage

/** The SDK's screens as the services open them. */
interface SdkUiApi {
    suspend fun completeShowAchievementsPanelFlow()

    fun startAchievementNotifications()

    fun showBlockPlayerPanel(playerId: String)

    fun showReportPlayerPanel(playerId: String)

    fun showSocialPlayerPanel(playerId: String)

    fun hideNetflixMenuButton(activity: Activity): NetflixResult<Unit>

    fun clearAndResetAllNetflixMenus()

    fun showUpgradeMembership(membershipStatus: MembershipStatus)

    suspend fun completeShowProfileGateFlow(reason: ProfileGateReason)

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

    suspend fun completeModerationActivity(message: ModerationMessage?)
}
