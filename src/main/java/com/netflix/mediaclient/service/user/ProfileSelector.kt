package com.netflix.mediaclient.service.user

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.RefreshAccountQuery
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize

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

/** Selects a profile: the online switch, then the profile becomes the current one. */
class ProfileSelector private constructor(private val userAgent: UserAgentImpl, private val workflow: ProfileSelectionOnlineWorkflow) {
    suspend fun selectProfile(profileId: String?, pin: String?): UserAgent.SelectProfileResult {
        val result = workflow.switchProfile(profileId, pin)
        val profile = userAgent.getProfileById(profileId)
        if (!result.status.isSucceeded() || profile == null) return UserAgent.SelectProfileResult(result.status, null)
        userAgent.getUserStore().selectProfile(profile)
        userAgent.getListeners().forEach { it.onProfileChange(true) }
        return UserAgent.SelectProfileResult(result.status, profile)
    }

    companion object {
        fun create(userAgent: UserAgentImpl, msl: MslProvider, logging: LoggingAgent) =
            ProfileSelector(userAgent, ProfileSwitchOnlineWorkflow(userAgent, msl, logging))
    }
}

/** Reads the account again (operation RefreshAccount) and takes its profiles into the store. */
class ProfileRefresher(private val userAgent: UserAgentImpl) {
    suspend fun refresh(refreshProfileGates: Boolean): UserAgent.RefreshProfilesResult {
        val account = try {
            userAgent.graphQLClient.execute(RefreshAccountQuery(ProfileIconSize.LARGE), userAgent.currentProfileGuid).data?.account
        } catch (e: Exception) {
            return UserAgent.RefreshProfilesResult(Status(StatusCode.NETWORK_ERROR, e.message, e), null)
        } ?: return UserAgent.RefreshProfilesResult(Status(StatusCode.RESPONSE_PARSE_ERROR), null)
        userAgent.getUserStore().setAccount(account.accountFields)
        return UserAgent.RefreshProfilesResult(Status(StatusCode.OK), userAgent.getUserStore().getProfiles())
    }
}
