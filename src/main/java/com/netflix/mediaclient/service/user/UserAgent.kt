/*
 * Declares the user agent's contract, with the states, results and callbacks its callers see.
 * Sign-in, sign-out, profile selection and refresh are suspend calls that return result holders or
 * a Status. The sign-up steps and configuration fetches return at once and answer later through
 * NgpSignupStepCallback or one of the three configuration callbacks. Status changes reach objects
 * registered with addListener.
 */
package com.netflix.mediaclient.service.user

import com.netflix.games.NetflixResult
import com.netflix.games.player.access.PlayerAccessResult
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.Agent
import com.netflix.mediaclient.service.msl.MSLUserCredentialRegistry
import com.netflix.mediaclient.servicemgr.interface_.user.UserProfile
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.playeridentity.network.SetHandleRequest

/** The agent of the signed-in user and profiles: sign-in, sign-up steps, profile choice and sign-out. */
interface UserAgent : Agent {
    /** The selected profile's guid; null while none is selected. */
    val currentProfileGuid: String?
    val currentPlayerId: String?

    enum class UserState { NotSignedIn, SignedInForceSelectProfile, SignedInAwaitTos, SignedInAwaitFinishSignup, SignedIn }

    /**
     * Each reason carries the string form given by getReasonName, such as "msl" for MSL.
     */
    enum class LogoutReason(private val reasonName: String) {
        UserInitiated("userInitiated"), NgpAccessDeniedLogout("ngpAccessDeniedLogout"),
        NgpAccessDeniedLogoutSuggested("ngpAccessDeniedLogoutSuggested"), MSL("msl"), SharedLogout("sharedLogout");

        fun getReasonName() = reasonName
    }

    /**
     * The sign-up flow state comes back with the status so a caller can continue a sign-up from a
     * sign-in.
     */
    class LoginResult(val status: Status, val userGuid: String?, val profileName: String?, val flowState: SignupFlowState?)

    class SelectProfileResult(@JvmField val status: Status, @JvmField val profile: UserProfile?) {
        fun getStatus() = status
        fun getProfile() = profile
    }

    /**
     * The outcome of a profile switch, with its auth data when there is any.
     */
    class SwitchProfileResult(val status: Status, val userAuthData: String?)

    /**
     * Profiles is the list a refresh read, alongside its status.
     */
    class RefreshProfilesResult(val status: Status, val profiles: List<UserProfile>?)

    /** The account a profile refresh read, with its status. */
    class AccountDataResult(val metric: StatusCode, val account: AccountFields?)

    /**
     * As the step handlers call it, a null flow state comes with a request or parse failure. A
     * SERVER_ERROR comes with the flow state whose error caused it.
     */
    interface NgpSignupStepCallback {
        fun onSignupStepComplete(status: Status, flowState: SignupFlowState?)
    }

    /**
     * NgpConfigurationProvider calls exactly one of the two per fetch, from a background thread.
     */
    interface NgpLoginConfigCallback {
        fun onLoginConfigSuccess(response: NgpLoginConfigurationQuery.Data)
        fun onLoginConfigFail(res: Status)
    }

    /**
     * The response arrives as the mutation's data, never null on success.
     */
    interface NgpRegistrationConfigCallback {
        fun onRegistrationConfigSuccess(response: NgpRegistrationConfigurationMutation.Data)
        fun onRegistrationConfigFail(res: Status)
    }

    /**
     * Fails with NETWORK_ERROR whether the request threw or answered no data.
     */
    interface NgpAccountUpgradeConfigCallback {
        fun onAccountUpgradeConfigSuccess(response: NgpAccountUpgradeMutation.Data)
        fun onAccountUpgradeConfigFail(res: Status)
    }

    suspend fun acknowledgeModerationWarningForCurrentProfile(warningId: String): NetflixResult<String>
    fun addListener(listener: UserStatusListener)
    fun removeListener(listener: UserStatusListener)
    suspend fun claimGuestAccount(guestToken: String, transferRequested: Boolean): NetflixResult<String>
    fun getAccountGuid(): String
    /**
     * The sign-up steps select a profile only when this returns a single-element array.
     */
    fun getAllProfiles(): Array<UserProfile>?
    fun getCurrentAppLanguage(): String
    fun getCurrentProfile(): UserProfile?
    fun getGuestAccountData(): GuestAccountData?
    fun getMSLUserCredentialRegistry(): MSLUserCredentialRegistry
    /**
     * Unlike the overload without a profile id, this one may return null.
     */
    fun getMSLUserCredentialRegistry(profileId: String?): MSLUserCredentialRegistry?
    fun getNgpAccountUpgradeConfiguration(callback: NgpAccountUpgradeConfigCallback)
    fun getNgpLoginConfiguration(callback: NgpLoginConfigCallback)
    fun getNgpRegistrationConfiguration(callback: NgpRegistrationConfigCallback)
    /**
     * The state moves from NotSignedIn through SignedInForceSelectProfile to SignedIn as the user
     * store takes an account and a profile is selected.
     */
    fun getUserState(): UserState
    fun getUserType(): UserType
    fun isCurrentProfileActivated(): Boolean
    fun isNonMember(): Boolean
    fun isProfileReadyToUse(): Boolean
    fun isUserLoggedIn(): Boolean
    suspend fun loginUser(params: LoginParams): LoginResult
    suspend fun logoutUser(): Status
    fun onGamerAccessTokenRenewed(gsToken: String?)
    fun oneTimeDeleteUserData(): Boolean
    suspend fun performSharedLogoutCheck(accountGuid: String): Boolean
    /**
     * Overriding implementations cannot declare their own default, so every caller that omits the
     * argument gets false.
     */
    suspend fun refreshProfiles(refreshProfileGates: Boolean = false): RefreshProfilesResult
    fun requestMslLogout()
    suspend fun requestNgpAccessLogout(logoutReason: LogoutReason): Status
    suspend fun requestSharedLogout(): Status
    suspend fun selectProfile(profileId: String?, primaryLanguage: String?): SelectProfileResult
    suspend fun setHandle(handle: String): SetHandleRequest.Result
    fun setPreferredLanguage(preferredLanguage: String)
    fun shouldShowProfileGateOrMenu(): Boolean
    fun signupAccountConfirm(nonce: String, authInfo: NGPSignupAccountConfirmInputFields, callback: NgpSignupStepCallback)
    fun signupCreateGuestAccount(callback: NgpSignupStepCallback)
    /**
     * Answers only a flow state; no account is stored by this step.
     */
    fun signupGuest2RegisteredGuest(nonce: String, authInfo: NGPSignupRegistrationInputFields, callback: NgpSignupStepCallback)
    fun signupNavigateBack(nonce: String, nextAction: String, callback: NgpSignupStepCallback)
    fun signupRegisteredGuest2Member(callback: NgpSignupStepCallback)
    fun signupRegistrationSubmit(nonce: String, authInfo: NGPSignupRegistrationInputFields, callback: NgpSignupStepCallback)
    fun signupReturningAccountContinue(nonce: String, callback: NgpSignupStepCallback)
    suspend fun startSsoFlow(): PlayerAccessResult
    /**
     * The code is kept in the guest account record.
     */
    fun storeGuestAuthCode(authCode: String)
}
