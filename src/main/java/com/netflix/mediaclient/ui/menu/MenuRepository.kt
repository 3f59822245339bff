/*
 * The contract the menu's view model uses for profiles, sign-out, auto-login tokens, help links,
 * version and device details, guest and sign-up switches and the account upgrade. Calls returning
 * fetched data suspend, while the app version strings and feature switches return directly.
 */
package com.netflix.mediaclient.ui.menu

import android.content.Context
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfilesResult
import com.netflix.nfgsdk.internal.api.auth.AutoLoginTokenRequest
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus

/** What the menu asks of the platform: profiles, sign-out, help, versions, the account upgrade. */
interface MenuRepository {
    /**
     * Keeps the call's status and trial status even when no upgrade data came back, since response
     * may be null.
     */
    class FetchAccountUpgradeConfigResult(val status: Status, val gameTrialStatus: NGP_GameTrialStatus, val response: NgpAccountUpgradeMutation.Data?)

    fun clear()
    suspend fun createAutoLoginToken(): AutoLoginTokenRequest.Result
    suspend fun fetchAccountUpgradeConfig(): FetchAccountUpgradeConfigResult
    suspend fun getCurrentGameTitle(): String?
    suspend fun getEsn(): String
    fun getGameAppBuildVersion(context: Context): String
    fun getGameAppVersion(context: Context): String
    suspend fun getHelpUrl(context: Context, fallbackUrl: String = "https://help.netflix.com"): String
    suspend fun getLocalizedNetflixGamesLogo(): String?
    fun getMessagingOnboardingInfo(context: Context): String
    fun getNgpUserVersion(): String
    suspend fun getProfilesList(): ProfilesResult
    fun hasPlayedGame(): Boolean
    fun isRegisteredGuestModeEnabled(): Boolean
    fun isSignUpEnabled(): Boolean
    suspend fun logout(): Status
    suspend fun refreshProfiles(): Status
    suspend fun selectProfile(profileGuid: String, pin: String?): UserAgent.SelectProfileResult
    /**
     * The default just reads the status's own message, and an implementation can override it.
     */
    fun getErrorMessage(status: Status): String? = status.getMessage()
}
