package com.netflix.mediaclient.service.user

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.mediaclient.util.ConnectivityUtils
import kotlinx.coroutines.launch

/** Base of the online profile choice: it reports the switch's outcome. */
abstract class ProfileSelectionOnlineWorkflow(@JvmField val userAgent: UserAgentImpl) {
    val mslAgent: MslProvider get() = userAgent.msl.value

    abstract suspend fun switchProfile(profileId: String?, pinValue: String?): UserAgent.SwitchProfileResult

    fun reportResult(status: Status, userAuthData: String?) = UserAgent.SwitchProfileResult(status, userAuthData)
}

// The user agent's profile members, as the switch workflow calls them.
internal fun UserAgentImpl.getProfileById(profileId: String?) = getUserStore().getProfile(profileId)
internal fun UserAgentImpl.updateProfile(profileId: String?, profile: UserProfile) = getUserStore().updateProfile(profile)
internal fun UserAgentImpl.getCredentials() = getMSLUserCredentialRegistry()
internal fun UserAgentImpl.hasUserIdToken() = msl.value.userIdRegistry().userId() != null
internal fun UserAgentImpl.storeProfilePin(profileId: String?, pinValue: String?) {
    getProfileById(profileId)?.toJson()?.putOpt("pin", pinValue)
}

/** The profile switch with the network down: it goes on the profile's stored token and PIN, the MSL user moves to the profile. */
class ProfileSwitchOfflineWorkflow(@JvmField val userAgent: UserAgentImpl, private val profileId: String?) {
    /** The MSL user tokens: a reset makes the switched-to profile their user. */
    inner class UserTokens {
        fun reset() = userAgent.msl.value.switchProfile(null, profileId!!)
    }

    val tokenStore = UserTokens()

    /** A PIN-locked profile opens offline only with the PIN its last online switch stored. */
    fun isSwitchAllowed(profile: UserProfile, pin: String) = !profile.isProfilePinLocked() || profile.toJson().let { it.has("pin") && it.optString("pin") == pin }

    fun reportStatus(status: Status) = UserAgent.SwitchProfileResult(status, null)
}

/** Selects a profile: the online switch (offline, the offline one, with the online one once the network is back), then the profile becomes the current one. */
class ProfileSelector private constructor(private val userAgent: UserAgentImpl, private val workflow: ProfileSelectionOnlineWorkflow) {
    suspend fun selectProfile(profileId: String?, pin: String?): UserAgent.SelectProfileResult {
        val offline = !ConnectivityUtils.isConnected(userAgent.context)
        val result = if (offline) OfflineProfileSwitchAction(profileId, ProfileSwitchOfflineWorkflow(userAgent, profileId), pin ?: "").switchProfile()
            else workflow.switchProfile(profileId, pin)
        if (offline && result.status.isSucceeded()) syncWhenOnline(profileId, pin)
        val profile = userAgent.getProfileById(profileId)
        if (!result.status.isSucceeded() || profile == null) return UserAgent.SelectProfileResult(result.status, null)
        userAgent.getUserStore().selectProfile(profile)
        userAgent.getListeners().forEach { it.onProfileChange(true) }
        return UserAgent.SelectProfileResult(result.status, profile)
    }

    /** Once a network is available, the online switch runs for the profile switched to offline, if it is still the current one. */
    private fun syncWhenOnline(profileId: String?, pin: String?) {
        val connectivity = userAgent.context.getSystemService(ConnectivityManager::class.java)!!
        connectivity.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
            object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    connectivity.unregisterNetworkCallback(this)
                    userAgent.launch { if (userAgent.currentProfileGuid == profileId) workflow.switchProfile(profileId, pin) }
                }
            })
    }

    companion object {
        fun create(userAgent: UserAgentImpl, msl: MslProvider, logging: LoggingAgent) =
            ProfileSelector(userAgent, ProfileSwitchOnlineWorkflow(userAgent, msl, logging))
    }
}

/** The user agent's profile refresh: ProfileRefreshMetrics reads the account again and takes its profiles into the store; a failure keeps the user. */
class ProfileRefresher(val userAgent: UserAgentImpl) {
    suspend fun refresh(refreshProfileGates: Boolean): UserAgent.RefreshProfilesResult {
        val result = ProfileRefreshMetrics(this, true).refreshProfiles()
        return UserAgent.RefreshProfilesResult(Status(result.metric), userAgent.getUserStore().getProfiles().takeIf { result.metric == StatusCode.OK })
    }
}

/** The profile refresh's owner, as ProfileRefreshMetrics names it. */
typealias SystemMetricsLogger = ProfileRefresher
