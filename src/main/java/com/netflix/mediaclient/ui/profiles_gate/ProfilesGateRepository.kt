/*
 * Every call suspends, so callers run them from a coroutine.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.api.ProfilesResult

/** What the profile gate asks of the user service. */
interface ProfilesGateRepository {
    suspend fun getProfilesList(): ProfilesResult
    suspend fun logout(): Status
    suspend fun refreshProfiles(): Status
    /**
     * The gate passes a null pin for unlocked profiles; the PIN dialog passes the entered one.
     */
    suspend fun selectProfile(profileGuid: String?, pin: String?): UserAgent.SelectProfileResult
}
