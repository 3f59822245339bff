/*
 * Sends the user service's sign-up, single sign-on and configuration GraphQL requests, and reports
 * each outcome to a callback or as a returned Status. All five sign-up step handlers go through
 * SignupStepHandler.step. It runs the mutation under the current profile guid, writes any answered
 * account to the user store and the MSL user id registry, then calls back with a status and the
 * next flow state. SsoLoginHandler reads a stored token, consumes it, stores the account and keeps
 * a renewed token. NgpConfigurationProvider runs its three fetches on its own IO scope.
 */
package com.netflix.mediaclient.service.user

import com.apollographql.apollo.api.Mutation
import com.netflix.games.cl.ClLogger
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.deviceauth.DeviceIdStorage
import com.netflix.mediaclient.service.deviceauth.api.MslProvider
import com.netflix.mediaclient.service.logging.LoggingAgent
import com.netflix.nfgsdk.internal.storage.NgpStoreApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.netflix.nfgsdk.internal.graphql.data.NgpAccountUpgradeMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpLoginConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.NgpRegistrationConfigurationMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpRenewSSOTokenMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupAccountConfirmMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupGuest2RegisteredGuestMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupRegistrationSubmitMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupReturningAccountContinueMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSsoLoginMutation
import com.netflix.nfgsdk.internal.graphql.data.SignupCreateGuestAccountMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AccountFields
import com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupAccountConfirmInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupOptions
import com.netflix.nfgsdk.internal.graphql.data.type.NGPSignupRegistrationInputFields
import com.netflix.nfgsdk.internal.graphql.data.type.ProfileIconSize
import kotlinx.coroutines.launch

/**
 * One sign-up step: sends its mutation, takes an account it answers into the store (selecting the
 * only profile of a new guest), and calls back with the status and the flow's next state.
 */
abstract class SignupStepHandler(protected val userAgent: UserAgentImpl, protected val msl: MslProvider, protected val logger: ClLogger) {
    /**
     * The result lambda picks the account and flow state out of the response data. The order is
     * fixed: mutate, extract, store the account, select a lone profile, then call back once.
     */
    protected suspend fun <D : Mutation.Data> step(
        mutation: Mutation<D>, callback: UserAgent.NgpSignupStepCallback,
        result: (D) -> Pair<AccountFields?, SignupFlowState?>
    ) {
        // The lambda always yields a Pair, so this is null only when the response has no data,
        // which is reported as RESPONSE_PARSE_ERROR. Any exception from the request or the lambda
        // becomes NETWORK_ERROR. Both early returns pass a null flow state and skip the store.
        val (account, flowState) = try {
            userAgent.graphQLClient.mutate(mutation, userAgent.currentProfileGuid).data?.let(result)
                ?: return callback.onSignupStepComplete(Status(StatusCode.RESPONSE_PARSE_ERROR), null)
        } catch (e: Exception) {
            return callback.onSignupStepComplete(Status(StatusCode.NETWORK_ERROR, e.message, e), null)
        }
        // Only the guest-create and account-confirm steps yield an account; the other steps leave
        // the store untouched. setAccount runs first so that getAllProfiles sees the new profiles.
        if (account != null) {
            userAgent.getUserStore().setAccount(account)
            // The MSL user id becomes the account owner's guid, not a profile guid.
            msl.userIdRegistry().setUserId(account.ownerGuid)
            // A profile is selected only when getAllProfiles returns exactly one. For example, a
            // new guest with one profile is selected at once, while an account with two profiles,
            // or none, is left for the user to choose.
            userAgent.getAllProfiles()?.singleOrNull()?.let { userAgent.selectProfile(it.getProfileGuid(), null) }
        }
        // A flow state carrying an error gives SERVER_ERROR with the alert's error code, which may
        // be null. The flow state is still passed on. A missing flow state with no exception still
        // counts as OK.
        val alert = flowState?.error
        callback.onSignupStepComplete(if (alert == null) Status(StatusCode.OK) else Status(StatusCode.SERVER_ERROR, alert.alert?.errorCode), flowState)
    }

    /**
     * The language tag sent with every sign-up mutation.
     */
    protected fun locale() = userAgent.getCurrentAppLanguage()
}

/**
 * Returns at once; the step runs in a coroutine launched on the user agent, and the callback comes
 * from there.
 */
class GuestAccountCreator(userAgent: UserAgentImpl, msl: MslProvider, logger: ClLogger, private val logging: LoggingAgent) :
    SignupStepHandler(userAgent, msl, logger) {
    fun create(callback: UserAgent.NgpSignupStepCallback) {
        userAgent.launch {
            step(SignupCreateGuestAccountMutation(ProfileIconSize.LARGE, locale()), callback) {
                it.ngpSignupGuestAccount?.account?.accountFields to it.ngpSignupGuestAccount?.signupFlowState
            }
        }
    }
}

/**
 * Unlike its siblings, this is a suspend call that runs in the caller's coroutine, so the caller
 * chooses the dispatcher.
 */
class SignupAccountConfirmHandler(userAgent: UserAgentImpl, msl: MslProvider, logger: ClLogger) : SignupStepHandler(userAgent, msl, logger) {
    suspend fun confirm(nonce: String, authInfo: NGPSignupAccountConfirmInputFields, callback: UserAgent.NgpSignupStepCallback) =
        step(NgpSignupAccountConfirmMutation(nonce, authInfo, ProfileIconSize.LARGE, locale()), callback) {
            it.ngpSignupAccountConfirm?.account?.accountFields to it.ngpSignupAccountConfirm?.signupFlowState
        }
}

class GuestRegistrationHandler(userAgent: UserAgentImpl, msl: MslProvider, logger: ClLogger) : SignupStepHandler(userAgent, msl, logger) {
    fun register(nonce: String, authInfo: NGPSignupRegistrationInputFields, callback: UserAgent.NgpSignupStepCallback) {
        userAgent.launch {
            // This step answers no account, so only the flow state reaches the callback.
            step(NgpSignupGuest2RegisteredGuestMutation(nonce, authInfo, locale()), callback) {
                null to it.ngpNonRegisteredGuestToRegisteredGuest?.signupFlowState
            }
        }
    }
}

class SignupRegistrationHandler(userAgent: UserAgentImpl, msl: MslProvider, logger: ClLogger) : SignupStepHandler(userAgent, msl, logger) {
    fun submit(nonce: String, authInfo: NGPSignupRegistrationInputFields, callback: UserAgent.NgpSignupStepCallback) {
        userAgent.launch {
            // Like the registered-guest step, this passes only the flow state on.
            step(NgpSignupRegistrationSubmitMutation(nonce, authInfo, false, locale()), callback) {
                null to it.ngpSignupRegistrationSubmit?.signupFlowState
            }
        }
    }
}

class ReturningAccountHandler(userAgent: UserAgentImpl, msl: MslProvider, logger: ClLogger) : SignupStepHandler(userAgent, msl, logger) {
    fun continueSignup(nonce: String, callback: UserAgent.NgpSignupStepCallback) {
        userAgent.launch {
            // Continues a sign-up for an account the server already knows, passing only its flow
            // state on.
            step(NgpSignupReturningAccountContinueMutation(nonce, locale()), callback) {
                null to it.ngpSignupReturningAccountContinue?.signupFlowState
            }
        }
    }
}

/**
 * Signs in with the single sign-on token another of the maker's apps left in the shared store
 * (operation NgpSSOLogin).
 */
class SsoLoginHandler(private val userAgent: UserAgentImpl, private val msl: MslProvider,
                      private val store: NgpStoreApi, private val logger: ClLogger) {
    /**
     * Runs in four steps: read the stored token, consume it in a sign-in, store the account and
     * owner id, then renew the token. Unlike step, it selects no profile and sends no profile
     * guid.
     */
    suspend fun login(): Status {
        // Bridges the store's callback read into this coroutine. A blob whose token is null or
        // empty is not counted as a valid response. A null token ends the sign-in with
        // SIGNIN_NO_SSO_TOKEN before any request is sent.
        val token = kotlin.coroutines.suspendCoroutine<String?> { cont ->
            store.readDeviceIdStore(object : NgpStoreApi.ReadCallback<NgpStoreApi.NgpDeviceIdStoreBlob?> {
                override fun isResponseValid(responseBlob: NgpStoreApi.NgpDeviceIdStoreBlob?) = !responseBlob?.ssoToken.isNullOrEmpty()
                override fun onNgpStoreReadDone(blob: NgpStoreApi.NgpDeviceIdStoreBlob?) = cont.resumeWith(Result.success(blob?.ssoToken))
            })
        } ?: return Status(StatusCode.SIGNIN_NO_SSO_TOKEN)
        // Any exception from the request returns NETWORK_ERROR, and nothing is stored.
        val login = try {
            userAgent.graphQLClient.mutate(NgpSsoLoginMutation(token, ProfileIconSize.LARGE, userAgent.getCurrentAppLanguage())).data?.ngpSSOLogin
        } catch (e: Exception) {
            return Status(StatusCode.NETWORK_ERROR, e.message, e)
        }
        // With no success account, a failure answer gives CONSUME_SSO_TOKEN_INVALID. Anything
        // else, such as missing data or neither branch, gives CONSUME_SSO_TOKEN_FAILURE.
        val account = login?.onNGPSSOLoginSuccess?.account?.accountFields
            ?: return Status(if (login?.onNGPSSOLoginFailure != null) StatusCode.CONSUME_SSO_TOKEN_INVALID else StatusCode.CONSUME_SSO_TOKEN_FAILURE)
        userAgent.getUserStore().setAccount(account)
        msl.userIdRegistry().setUserId(account.ownerGuid)
        // The consumed token is renewed (NgpRenewSSOToken) and the renewed one kept for the next sign-in.
        runCatching { userAgent.graphQLClient.mutate(NgpRenewSSOTokenMutation(token)).data?.renewSSOToken?.onSSOTokenRenewed }.getOrNull()
            ?.let { DeviceIdStorage.saveSsoToken(store, userAgent.context, it.ssoToken) }
        // OK depends only on the account being stored. If the renewal throws or returns no renewed
        // token, it is ignored, and the old token is left as it was.
        return Status(StatusCode.OK)
    }
}

/** Fetches the login, registration and account-upgrade screens' configurations. */
class NgpConfigurationProvider(private val context: android.content.Context, private val msl: MslProvider, private val store: UserDataStore) {
    /**
     * A scope of this provider's own. Callbacks are called from its IO threads, not the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The client is fetched from MSL anew for each request.
     */
    private fun client() = msl.getGraphQLClient()

    /**
     * The data!! turns absent data into an exception, so missing data and request failures both
     * reach the fail callback as NETWORK_ERROR. Exactly one callback runs per fetch.
     */
    fun fetchLoginConfiguration(callback: UserAgent.NgpLoginConfigCallback) = scope.launch {
        runCatching { client().execute(NgpLoginConfigurationQuery()).data!! }
            .fold(callback::onLoginConfigSuccess) { callback.onLoginConfigFail(Status(StatusCode.NETWORK_ERROR, it.message, it)) }
    }

    fun fetchRegistrationConfiguration(callback: UserAgent.NgpRegistrationConfigCallback) = scope.launch {
        // The registration and account-upgrade configurations are fetched as mutations with
        // default signup options, unlike the login configuration's query.
        runCatching { client().mutate(NgpRegistrationConfigurationMutation(NGPSignupOptions(), null)).data!! }
            .fold(callback::onRegistrationConfigSuccess) { callback.onRegistrationConfigFail(Status(StatusCode.NETWORK_ERROR, it.message, it)) }
    }

    fun fetchAccountUpgradeConfiguration(callback: UserAgent.NgpAccountUpgradeConfigCallback) = scope.launch {
        runCatching { client().mutate(NgpAccountUpgradeMutation(NGPSignupOptions(), null)).data!! }
            .fold(callback::onAccountUpgradeConfigSuccess) { callback.onAccountUpgradeConfigFail(Status(StatusCode.NETWORK_ERROR, it.message, it)) }
    }

    // Nothing is kept between fetches.
    fun clear() = Unit
}
