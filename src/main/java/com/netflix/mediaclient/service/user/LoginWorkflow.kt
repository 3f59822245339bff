/*
 * Runs a user login and reports its outcome to the CL logger. performLogin puts a temporary user
 * ID into the MSL registry, then hands the params to a password login, a token login or a
 * test-only fake, and returns that LoginResult. The two notify methods log a success or failure
 * event and wrap the status and optional flow state in a StatusWithFlowState.
 */
package com.netflix.mediaclient.service.user

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.mobile.SignInSucceeded
import com.netflix.cl.model.event.discrete.game.mobile.SignedInFailedWithErrors
import com.netflix.cl.model.game.mobile.AuthType
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.CommonStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.deviceauth.api.MslProvider as MslAgent
import com.netflix.mediaclient.service.user.metrics.LoginResult
import com.netflix.mediaclient.service.user.metrics.MetricsCollectorLogin
import com.netflix.mediaclient.service.user.metrics.PasswordLogin
import com.netflix.mediaclient.ui.api.StatusWithFlowState
import com.netflix.mediaclient.util.PreferenceUtils
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState

class LoginWorkflow(
userAgent: UserAgentImpl,
mslAgent: MslAgent,
clLogger: ClLogger,
) : BaseLoginWorkflow(userAgent, mslAgent, clLogger) {

companion object {
private const val TAG = "nf_LoginWorkflow"
}

/**
* Notify login success via ClLog and mark the user as logged in.
*/
fun notifyPwdLoginSuccessAndLogCL(
authType: AuthType,
flowState: SignupFlowState? = null
): StatusWithFlowState {
Log.d(TAG, "${logPrefix()} notifyPwdLoginSuccessAndLogCL")
clLogger().logEvent(SignInSucceeded(authType))
// Only the success path sets this stored logged-in flag; the failure method leaves it untouched.
PreferenceUtils.putBoolean(userAgent().context(), "nf_user_status_loggedin", true)
val status = CommonStatus.OK as Status
return StatusWithFlowState(status, flowState)
}

internal suspend fun performLogin(params: LoginParams): LoginResult {
// An existing ID is only logged as an error; login still proceeds and replaces it.
val currentMslUserId: String? = userAgent().msl().userIdRegistry().userId()
if (currentMslUserId != null) {
Log.e(TAG, "This should NOT happen, userID exist in MSL registry $currentMslUserId")
}
// Login runs under a temporary user ID in the MSL registry
userAgent().msl().userIdRegistry().setUserId("TEMP_PROFILE_ID")

// Password params also carry the current app language. Token params also carry the game play
// session ID. Any other type must be Fake, or an IllegalArgumentException is thrown.
return when (params) {
is LoginParams.Password ->
PasswordLogin(userAgent().graphQlClient(), params, userAgent().getCurrentAppLanguage()).login()
is LoginParams.Token ->
MetricsCollectorLogin(
userAgent().graphQlClient(),
clLogger(),
params,
NetflixPlatformProvider.getGamePlaySessionId()
).login()
else -> {
// Fake login is meant for test code only
Log.e(
TAG,
"Fake login params are not supported in production code"
)
if (params !is LoginParams.Fake) {
throw IllegalArgumentException(
"Unsupported login params type: ${params.javaClass}"
)
}

params.loginResult()
}
}
}

/**
* Notify login failure via ClLog.
*/
fun notifyPwdLoginFailAndLogCL(
status: Status,
authType: AuthType,
flowState: SignupFlowState?,
requestId: String?
): StatusWithFlowState {
Log.d(TAG, "${logPrefix()} notifyPwdLoginFailAndLogCL $status")

// Log as CL error event with details
clLogger().logEvent(
SignedInFailedWithErrors(
ErrorDetails(
status.statusCode().name,
status.statusCode().value().toString(),
true,
null,
arrayOf(requestId)
),
authType
)
)

return StatusWithFlowState(status, flowState)
}

}
