/*
 * Tries to switch the active profile while offline, using only locally held data. It runs its
 * checks in a fixed order, and the first check that fails logs and returns collector.reportStatus
 * with a status specific to that case. Only when the profile, its gamer access token, the user ID
 * token and a non-empty credential user id are all present does collector.isSwitchAllowed decide,
 * using validationValue. Acceptance resets the token store and updates the profile; rejection
 * reports OFFLINE_SWITCH_FALLBACK.
 */
package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.StringUtils

internal class OfflineProfileSwitchAction (
    private val profileId: String?,
    private val collector: ProfileSwitchOfflineWorkflow,
    private val validationValue: String
) {
    suspend fun switchProfile(): UserAgent.SwitchProfileResult {

        val name = "nf_ProfileSwitchOfflineWorkflow"
        Log.d(name, "Trying to switch to profile ID when offline: $profileId")
        val profile: UserProfile? = collector.userAgent.getProfileById(profileId)

        // A missing profile, a null id and an empty credential user id all report the same
        // OFFLINE_SWITCH_FAILED status, while each missing token gets its own status.
        if (profile == null) {
            Log.d(name, "Unknown profile ID: $profileId")
            return collector.reportStatus(CommonStatus.OFFLINE_SWITCH_FAILED as Status)
        }
        if (profileId == null) {
            Log.d(name, "ProfileId can not be null!")
            return collector.reportStatus(CommonStatus.OFFLINE_SWITCH_FAILED as Status)
        }
        if (profile.getGamerAccessToken() == null ) {
            Log.d(name, "Gamer access token is null, we can not switch when offline:$profileId")
            return collector.reportStatus(CommonStatus.OFFLINE_TOKEN_MISSING as Status)
        }
        if (!collector.userAgent.hasUserIdToken()) {
            Log.d(name, "We do not have user ID token, we can not switch when offline: $profileId")
            return collector.reportStatus(CommonStatus.OFFLINE_USER_ID_TOKEN_MISSING as Status)
        }
        val userId = collector.userAgent.getCredentials().getUserId()
        if (StringUtils.isEmpty(userId)) {
            Log.d(name, "Unknown credentialUserId: $userId")
            return collector.reportStatus(CommonStatus.OFFLINE_SWITCH_FAILED as Status)
        }

        // On acceptance the token store is cleared before updateProfile runs. A rejection leaves
        // both untouched.
        if(collector.isSwitchAllowed(profile,validationValue )) {
            collector.tokenStore.reset();
            collector.userAgent.updateProfile(profileId, profile);
            return collector.reportStatus(CommonStatus.OK as Status)
        }
        return collector.reportStatus(CommonStatus.OFFLINE_SWITCH_FALLBACK as Status)
    }
}
