/*
 * Adapts a GameUserManager from NetflixPlatformProvider to the profiles-gate operations: listing
 * profiles, logging out, refreshing and selecting a profile. Each operation first awaits the
 * manager through one shared lookup, which caches it in a field after a successful wait. If no
 * manager arrives, each operation returns an ERROR status instead of throwing.
 */
package com.netflix.mediaclient.ui.profiles_gate

import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.GameUserManager
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.ui.api.ProfilesResult

class ProfilesGateRepositoryImpl : ProfilesGateRepository {

    /**
     * Stays null until a wait succeeds; a failed wait leaves it null, so the next call waits
     * again.
     */
    private var gameUserManager: GameUserManager? = null


    // Returns the cached GameUserManager, or waits for the platform to provide one.
    private suspend fun waitForGameUserManager(): GameUserManager? {
        if (gameUserManager != null) {
            return gameUserManager
        }
        gameUserManager = NetflixPlatformProvider.waitForAgent(GameUserManager::class.java)
        if (gameUserManager == null) {
            Log.error(TAG, "NetflixPlatformProvider waitForAgent GameUserManager failed")
        }
        return gameUserManager
    }

    override suspend fun getProfilesList(): ProfilesResult {
        val gameUserManager = waitForGameUserManager()
        if (gameUserManager == null) {
            // Without a manager, callers get the ERROR status, an empty profile list and a
            // null snapshot instead of an exception.
            return ProfilesResult(CommonStatus.ERROR as Status, emptyList<UserProfile>(), null)
        }
        // A null profiles collection becomes an empty list, and the snapshot is passed on as the
        // manager holds it.
        return ProfilesResult(CommonStatus.OK as Status,
                gameUserManager.profiles?.toList() ?: emptyList(),
                gameUserManager.snapshot)
    }

    override suspend fun logout(): Status {
        val gameUserManager = waitForGameUserManager()
        if (gameUserManager == null) {
            return CommonStatus.ERROR as Status
        }
        return gameUserManager.logout()
    }

    override suspend fun refreshProfiles(): Status {
        val gameUserManager = waitForGameUserManager()
        if (gameUserManager == null) {
            return CommonStatus.ERROR as Status
        }
        // Once a manager is confirmed, returns a default-constructed Status without asking the
        // manager to reload anything.
        return Status()
    }

    override suspend fun selectProfile(
        profileGuid: String?,
        pin: String?
    ): UserAgent.SelectProfileResult {
        val gameUserManager = waitForGameUserManager()
        if (gameUserManager == null) {
            return UserAgent.SelectProfileResult(CommonStatus.ERROR as Status, null)
        }
        // Guid and pin go through unchecked, nulls included, and the manager's result is returned
        // unchanged.
        return gameUserManager.switchProfile(profileGuid, pin)
    }

    companion object {
        const val TAG = "nf_ProfilesGateRepository"
    }
}
