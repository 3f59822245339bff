/*
 * Sends the GraphQL mutations for sign-out, moderation acknowledgement and two sign-up steps.
 * Sign-out and acknowledgement are suspend calls that return their outcome, while the sign-up
 * steps launch on a shared IO scope and report through the sign-up step callback. Each turns a
 * thrown exception into NETWORK_ERROR, and an answer without the expected branch or data into an
 * error status.
 */
package com.netflix.mediaclient.service.user.requests

import android.content.Context
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.CpuFrequencyMetricsCollectorInitializer
import com.netflix.nfgsdk.internal.graphql.data.NgpLogoutMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupNavigateBackMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpSignupRegisteredGuest2MemberMutation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Tells the server the user signed out (operation NgpLogout). */
class LogoutRequest(private val client: GraphQLClient) {
    suspend fun send(): Status = try {
        val logout = client.mutate(NgpLogoutMutation()).data?.ngpLogout
        // Anything but the success branch is SERVER_ERROR, including a missing ngpLogout. The
        // failure's reason becomes the message when there is one.
        if (logout?.onNGPLogoutSuccess != null) Status(StatusCode.OK) else Status(StatusCode.SERVER_ERROR, logout?.onNGPLogoutFailure?.reason)
    } catch (e: Exception) {
        Status(StatusCode.NETWORK_ERROR, e.message, e)
    }
}

/** Tells the server the profile's player read the moderation warning (operation NgpPlayerAcknowledgeEnforcement); the acknowledged enforcement's id. */
class AcknowledgeModerationWarningRequest(private val profileGuid: String?, private val warningId: String, private val client: GraphQLClient) {
    suspend fun acknowledge(): NetflixResult<String> = try {
        val ack = client.mutate(CpuFrequencyMetricsCollectorInitializer(warningId), profileGuid).data?.acknowledgeEnforcement
        // Returns the server's enforcement id when it names one, otherwise the warningId that was
        // sent. Anything but success is SERVER_ERROR with the error branch's message, or with
        // null.
        if (ack?.onSuccess != null) NetflixResult.withData(ack.onSuccess.acknowledgedEnforcement?.enforcementId ?: warningId)
        else NetflixResult.withError(StatusCode.SERVER_ERROR.getValue(), ack?.onError?.message)
    } catch (e: Exception) {
        NetflixResult.withError(StatusCode.NETWORK_ERROR.getValue(), e.message)
    }
}

/**
 * Shared by the sign-up steps below. Their jobs, and so their callbacks, run on the IO dispatcher,
 * not the main thread.
 */
private val requestScope = CoroutineScope(Dispatchers.IO)

/**
 * Launches block and returns without waiting for it. The callback then gets OK with flowState
 * applied to the data, RESPONSE_PARSE_ERROR with a null flow state when block returns null, or
 * NETWORK_ERROR when block throws.
 */
private fun <T> UserAgent.NgpSignupStepCallback.answer(block: suspend () -> T?, flowState: (T) -> com.netflix.nfgsdk.internal.graphql.data.fragment.SignupFlowState?) {
    requestScope.launch {
        try {
            val data = block()
            // flowState runs only on non-null data, yet it may itself return null alongside an OK
            // status.
            onSignupStepComplete(Status(if (data == null) StatusCode.RESPONSE_PARSE_ERROR else StatusCode.OK), data?.let(flowState))
        } catch (e: Exception) {
            onSignupStepComplete(Status(StatusCode.NETWORK_ERROR, e.message, e), null)
        }
    }
}

/** Goes one sign-up step back (operation NgpSignupNavigateBack). */
class SignupNavigateBackRequest(private val context: Context, private val client: GraphQLClient, private val nonce: String,
                                private val nextAction: String, private val callback: UserAgent.NgpSignupStepCallback) {
    /**
     * Sends the nonce and next action as given; the callback gets the signupFlowState of the
     * answer.
     */
    fun navigateBack() = callback.answer({ client.mutate(NgpSignupNavigateBackMutation(nonce, nextAction)).data?.ngpSignupNavigateBack }) { it.signupFlowState }
}

/** Turns the registered guest into a member (operation NgpSignupRegisteredGuest2Member). */
class SignupUpgradeToMemberRequest(private val context: Context, private val client: GraphQLClient, private val locale: String,
                                   private val callback: UserAgent.NgpSignupStepCallback) {
    fun submit() = callback.answer({ client.mutate(NgpSignupRegisteredGuest2MemberMutation(locale)).data?.ngpRegisteredGuestToCurrentMember }) { it.signupFlowState }
}
