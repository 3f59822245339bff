package com.netflix.mediaclient.service.user.metrics

import com.apollographql.apollo.api.Optional
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.LoginParams
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.AcquisitionRecaptchaResult
import com.netflix.nfgsdk.internal.graphql.data.type.LoginCredentials
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize
import com.netflix.nfgsdk.internal.graphql.impl.requestId

/** What a sign-in request answered: the account on success, else the failure status; a sign-up flow when one is needed. */
class LoginResult(val status: Status, val account: AccountFields?, val flowState: SignupFlowState?, val requestId: String?)

/** Signs in with e-mail and password (operation NgpLogin). */
class PasswordLogin(private val client: GraphQLClient, private val params: LoginParams.Password, private val locale: String) {
    suspend fun login(): LoginResult =
        ngpLogin(client, LoginCredentials(params.email, params.password), params.recaptchaToken?.let(::AcquisitionRecaptchaResult), locale)
}

/**
 * Signs in with the one-time code and state that the web (OAuth2) sign-in's redirect handed back: NgpLogin's credentials
 * carry them in place of an e-mail and password.
 */
class MetricsCollectorLogin(private val client: GraphQLClient, private val clLogger: ClLogger, private val params: LoginParams.Token, private val gamePlaySessionId: String?) {
    suspend fun login(): LoginResult =
        ngpLogin(client, LoginCredentials(null, null, Optional.present(params.token), Optional.presentIfNotNull(params.state)), null, null)
}

/** Sends NgpLogin with the credentials and reads its answer: the account, the sign-up flow still needed, or the failure. */
private suspend fun ngpLogin(client: GraphQLClient, credentials: LoginCredentials, recaptcha: AcquisitionRecaptchaResult?, locale: String?): LoginResult {
    val response = try {
        client.mutate(NgpLoginMutation(credentials, recaptcha, ProfileIconSize.LARGE, locale))
    } catch (e: Exception) {
        return LoginResult(Status(StatusCode.NETWORK_ERROR, e.message, e), null, null, null)
    }
    val login = response.data?.ngpLogin
    val failure = login?.onLoginFailure
    return when {
        login?.onLoginSuccess != null -> LoginResult(Status(StatusCode.OK), login.onLoginSuccess.account.accountFields, null, response.requestId())
        login?.onNGPSignupRequired != null ->
            LoginResult(Status(StatusCode.NGP_ACCESS_NEEDS_SIGNUP), null, login.onNGPSignupRequired.flowState?.signupFlowState, response.requestId())
        failure != null -> LoginResult(Status(failureCode(failure.cause.name), failure.message?.value), null, null, response.requestId())
        else -> LoginResult(Status(StatusCode.RESPONSE_PARSE_ERROR, response.errors?.firstOrNull()?.message), null, null, response.requestId())
    }
}

private fun failureCode(cause: String) = when (cause) {
    "INCORRECT_PASSWORD" -> StatusCode.ERROR_INCORRECT_PASSWORD
    "INCORRECT_USER_LOGIN_ID" -> StatusCode.ERROR_UNRECOGNIZED_EMAIL
    "INCORRECT_PHONE_NUMBER" -> StatusCode.NGP_LOGIN_INCORRECT_PHONE_NUMBER
    "ACCOUNT_PASSWORD_NOT_SET" -> StatusCode.ERROR_ACCOUNT_PASSWORD_NOT_SET
    else -> StatusCode.INTERNAL_ERROR
}
