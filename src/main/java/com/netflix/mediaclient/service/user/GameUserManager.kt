/*
 * Turns the user agent's callback calls into suspend functions; each one wraps its call in
 * suspendCoroutine and resumes from whichever callback fires. Config fetches come back as
 * ConfigResult, stamped with the trial status read when the result is built. The sign-up steps
 * share one helper that yields StatusWithFlowState. The user agent is looked up in the agent state
 * on every use, so it must be registered before any member runs.
 */
package com.netflix.mediaclient.service.user

import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.ServiceAgent
import com.netflix.mediaclient.service.config.SdkConfigAgent
import com.netflix.mediaclient.ui.api.StatusWithFlowState
import com.netflix.nfgsdk.internal.PlatformClientContext
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGP_GameTrialStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The user agent's calls as the screens make them: suspend calls, the callback ones wrapped. */
class GameUserManager(platformContext: PlatformClientContext, dependencies: List<String>, logger: ClLogger) :
    ServiceAgent(platformContext, dependencies, logger) {
    /**
     * response is null only on failure; gameTrialStatus is the SDK config agent's value at the
     * moment the callback fired.
     */
    class ConfigResult<T>(val status: Status, val gameTrialStatus: NGP_GameTrialStatus, val response: T?)

    /**
     * A getter, not a stored field: each access asks the agent state again, and !! throws
     * NullPointerException when no user agent is registered.
     */
    private val userAgent: UserAgent get() = getState().getAgent(UserAgent::class.java)!!

    override fun getAgentName() = "GameUserManager"

    override fun doInit() = onInitComplete(CommonStatus.OK)

    /**
     * Both read through to the user agent on each access rather than keeping a copy.
     */
    val profiles get() = userAgent.getAllProfiles()
    val snapshot get() = userAgent.getCurrentProfile()

    fun getUserType() = userAgent.getUserType()
    fun getGuestAccountData() = userAgent.getGuestAccountData()

    /**
     * Falls back to NONE when no SDK config agent is registered or it gives null. For example, a
     * failed login config with no config agent becomes ConfigResult(res, NONE, null).
     */
    private fun <T> config(status: Status, response: T?) =
        ConfigResult(status, getState().getAgent(SdkConfigAgent::class.java)?.getGameTrialStatus() ?: NGP_GameTrialStatus.NONE, response)

    /**
     * The user agent must call exactly one of the two callbacks, once; a second resume throws
     * IllegalStateException, and if neither fires the caller stays suspended.
     */
    suspend fun fetchLoginConfig() = suspendCoroutine { c ->
        userAgent.getNgpLoginConfiguration(object : UserAgent.NgpLoginConfigCallback {
            override fun onLoginConfigSuccess(response: NgpLoginConfigurationQuery.Data) = c.resume(config(CommonStatus.OK, response))
            // The explicit type argument keeps both branches resuming with the same ConfigResult
            // type, which null alone would not pin.
            override fun onLoginConfigFail(res: Status) = c.resume(config<NgpLoginConfigurationQuery.Data>(res, null))
        })
    }

    suspend fun fetchRegistrationConfig() = suspendCoroutine { c ->
        userAgent.getNgpRegistrationConfiguration(object : UserAgent.NgpRegistrationConfigCallback {
            override fun onRegistrationConfigSuccess(response: NgpRegistrationConfigurationMutation.Data) = c.resume(config(CommonStatus.OK, response))
            override fun onRegistrationConfigFail(res: Status) = c.resume(config<NgpRegistrationConfigurationMutation.Data>(res, null))
        })
    }

    suspend fun getAccountUpgradeConfig() = suspendCoroutine { c ->
        userAgent.getNgpAccountUpgradeConfiguration(object : UserAgent.NgpAccountUpgradeConfigCallback {
            override fun onAccountUpgradeConfigSuccess(response: NgpAccountUpgradeMutation.Data) = c.resume(config(CommonStatus.OK, response))
            override fun onAccountUpgradeConfigFail(res: Status) = c.resume(config<NgpAccountUpgradeMutation.Data>(res, null))
        })
    }

    /**
     * Only the status comes back; the refreshed list is read through profiles.
     */
    suspend fun refreshProfiles() = userAgent.refreshProfiles().status

    /**
     * call must start the user agent's step with the callback it receives; status and flow state
     * pass through unchanged.
     */
    private suspend fun step(call: (UserAgent.NgpSignupStepCallback) -> Unit) = suspendCoroutine { c ->
        call(object : UserAgent.NgpSignupStepCallback {
            override fun onSignupStepComplete(status: Status, flowState: SignupFlowState?) = c.resume(StatusWithFlowState(status, flowState))
        })
    }

    /**
     * A method reference fits only when the callback is the step's sole parameter; steps with
     * inputs pass it last from a lambda.
     */
    suspend fun signupCreateGuestAccount() = step(userAgent::signupCreateGuestAccount)
    suspend fun signupAccountConfirm(flowKey: String, fields: NGPSignupAccountConfirmInputFields) = step { userAgent.signupAccountConfirm(flowKey, fields, it) }
    suspend fun signupRegistrationSubmit(flowKey: String, fields: NGPSignupRegistrationInputFields) = step { userAgent.signupRegistrationSubmit(flowKey, fields, it) }
    suspend fun signupReturningAccountContinue(flowKey: String) = step { userAgent.signupReturningAccountContinue(flowKey, it) }
    // A guest who registered is in registration until the account is a member's (SystemMetricsLoggerDelegate keeps it).
    suspend fun signupGuest2RegisteredGuest(flowKey: String, fields: NGPSignupRegistrationInputFields) = step { userAgent.signupGuest2RegisteredGuest(flowKey, fields, it) }
        .also { if (it.status.isSucceeded()) SystemMetricsLoggerDelegate.getInstance().setRegistrationProcess(context, true) }
    suspend fun signupRegisteredGuest2Member() = step(userAgent::signupRegisteredGuest2Member)

    suspend fun claimGuestAccount(guestId: String, transferRequested: Boolean): NetflixResult<String> = userAgent.claimGuestAccount(guestId, transferRequested)
    /**
     * Only status and flow state are kept from the user agent's login result.
     */
    suspend fun login(params: LoginParams) = userAgent.loginUser(params).let { StatusWithFlowState(it.status, it.flowState) }
    suspend fun logout() = userAgent.logoutUser()
    suspend fun switchProfile(profileGuid: String?, pin: String?) = userAgent.selectProfile(profileGuid, pin)
}
