/*
 * Lists what the sign-in, sign-up and profile screens need from the user service. Sign-up steps
 * are suspend calls that take the key of the flow in progress. Each returns a status, plus the
 * next SignupFlowState when the server sends one, so a screen advances one step at a time.
 * Configuration fetches pair a status with the game trial status and the raw GraphQL data. Plain
 * functions read current state such as the user type, end of trial and guest data, and
 * loggedInsStatusFlow reports sign-in changes as they happen.
 */
package com.netflix.mediaclient.ui.auth

import android.content.Context
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.GuestAccountData
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserType
import com.netflix.mediaclient.ui.api.ProfilesResult
import com.netflix.mediaclient.ui.api.StatusWithFlowState
import com.netflix.mediaclient.ui.auth.accounttransfer.model.TransferType
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import kotlinx.coroutines.flow.Flow

/** What the sign-in and sign-up screens ask of the user service. */
interface AuthRepository {
    /**
     * response is nullable, so callers check status before using it. gameTrialStatus is never
     * null.
     */
    data class FetchLoginConfigResult(val status: Status, val gameTrialStatus: NGP_GameTrialStatus, val response: NgpLoginConfigurationQuery.Data?)
    data class FetchRegistrationConfigResult(val status: Status, val gameTrialStatus: NGP_GameTrialStatus, val response: NgpRegistrationConfigurationMutation.Data?)
    /**
     * Returns the registration input fields along with the status and the optional next flow
     * state.
     */
    data class FetchRegistrationSubmitResult(val status: Status, val mutationResponse: NGPSignupRegistrationInputFields, val data: SignupFlowState?)

    /**
     * Collectors get the signed-in state as a Boolean for as long as they collect.
     */
    fun loggedInsStatusFlow(): Flow<Boolean>
    suspend fun fetchLoginConfig(): FetchLoginConfigResult
    suspend fun fetchRegistrationConfig(): FetchRegistrationConfigResult
    suspend fun signupCreateGuestAccount(): StatusWithFlowState
    /**
     * flowKey is the key of the sign-up flow in progress. SdkAuthActivity passes the view model's
     * flow key here and skips the call when there is none.
     */
    suspend fun signupAccountConfirm(flowKey: String, ngpSignupConfirmInputFields: NGPSignupAccountConfirmInputFields): StatusWithFlowState
    suspend fun signupRegistrationSubmit(flowKey: String, inputFields: NGPSignupRegistrationInputFields): FetchRegistrationSubmitResult
    suspend fun signupReturningAccountContinue(flowKey: String): StatusWithFlowState
    suspend fun signupGuest2RegisteredGuest(flowKey: String, inputFields: NGPSignupRegistrationInputFields): FetchRegistrationSubmitResult
    suspend fun signupRegisteredGuest2Member(): StatusWithFlowState
    /**
     * The result's value may be null. The flag passes on whether the user chose the guest account
     * for the transfer.
     */
    suspend fun claimGuestAccount(guestPlayerId: String, userChoseGuestForTransfer: Boolean): NetflixResult<out String?>
    suspend fun login(loginParams: LoginParams): StatusWithFlowState
    suspend fun logout()
    suspend fun refreshProfiles(): Status
    suspend fun getLocalizedNetflixGamesLogo(): String?
    suspend fun getProfilesList(): ProfilesResult
    /**
     * pin may be null.
     */
    suspend fun selectProfile(profileGuid: String, pin: String?): UserAgent.SelectProfileResult
    suspend fun getCurrentClientId(context: Context): String?
    fun getUserType(): UserType?
    fun isEndOfTrial(context: Context): Boolean
    /**
     * Pairs with isEndOfTrial. Both take a Context, and this one records the user's acceptance.
     */
    fun endOfTrialAccepted(context: Context)
    fun shouldShowAccountTransfer(): Boolean
    fun getGuestAccountData(): GuestAccountData?
    fun fetchGuestTransferType(): TransferType
    /**
     * May return null when there is no sign-up flow state to return.
     */
    fun fetchLastSignupFlowState(): SignupFlowState?
    fun hasPlayedGame(): Boolean
    suspend fun isProfileReadyToUse(): Boolean
}
