package com.netflix.mediaclient.service.user

import android.content.Context
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.user.metrics.LoginResult
import com.netflix.mediaclient.ui.api.StatusWithFlowState
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.cl.model.game.mobile.AuthType

/** The password sign-in, under the name the user agent starts it by. */
typealias PasswordLoginHandler = LoginWorkflow

/** Base of the sign-in workflows: the user agent, MSL and the client log they work with. */
abstract class BaseLoginWorkflow(private val userAgent: UserAgentImpl, private val mslAgent: MslProvider, private val clLogger: ClLogger) {
    internal fun userAgent() = userAgent
    internal fun clLogger() = clLogger
    internal fun logPrefix() = "[${userAgent.getName()}]"
    internal fun UserAgentImpl.msl(): MslProvider = mslAgent
    internal fun UserAgentImpl.graphQlClient(): GraphQLClient = graphQLClient
    internal fun UserAgentImpl.context(): Context = context

    /** Takes a successful sign-in's account into the store, under its owner's MSL user id. */
    internal fun onLoggedIn(result: LoginResult) {
        userAgent.getUserStore().setAccount(result.account!!)
        mslAgent.userIdRegistry().setUserId(result.account.ownerGuid)
    }
}

/** Runs the sign-in and reports it: the account stored and the success logged, or the failure logged and MSL's temporary id dropped. */
suspend fun LoginWorkflow.login(params: LoginParams): StatusWithFlowState {
    val result = performLogin(params)
    val authType = if (params is LoginParams.Token) AuthType.oAuth2 else AuthType.password
    if (!result.status.isSucceeded()) {
        userAgent().msl().userIdRegistry().setUserId(null)
        return notifyPwdLoginFailAndLogCL(result.status, authType, result.flowState, result.requestId)
    }
    // A sign-in that still needs sign-up (NGP_ACCESS_NEEDS_SIGNUP) brings no account, only the sign-up flow's state.
    if (result.account != null) onLoggedIn(result)
    return notifyPwdLoginSuccessAndLogCL(authType, result.flowState)
}
