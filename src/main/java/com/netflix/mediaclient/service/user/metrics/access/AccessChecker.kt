package com.netflix.mediaclient.service.user.metrics.access

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.apollographql.apollo.exception.DefaultApolloException
import com.netflix.games.social.DateTimeParser
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.BasicStatus
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.android.app.StatusConstants
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameAccessResult
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import com.netflix.mediaclient.util.NetworkStatusUtils
import com.netflix.nfgsdk.internal.graphql.data.CheckAccessMutation
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementErrorBase
import com.netflix.nfgsdk.internal.graphql.data.type.JsonSerializer
import com.netflix.nfgsdk.internal.graphql.data.type.MaturityLevel
import com.netflix.nfgsdk.internal.graphql.data.type.SystemPerformanceTraceReported
import com.netflix.nfgsdk.internal.graphql.impl.ResponseUtils
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks if the current user has access and if not
 * returns a result that shows the reason why access is denied.
 */
class AccessChecker(
    private val userAgent: UserAgent,
    private val tag: String,
    clientName: String,
    clientVersion: String?
) {

    /**
     * The mutation is built once per checker, so the play session id is the one read when this
     * instance is created.
     */
    val mutation = CheckAccessMutation(
        clientName,
        clientVersion,
        NetflixPlatformProvider.gamePlaySessionId
    )

    /**
     * Maps the union result to a Response. A JsonSerializer type fills the access fields, and a
     * MaturityLevel type fills only the ban info. Any other type name gives UNKNOWN status with
     * every field null.
     */
    private fun buildResult(accessResult: CheckAccessMutation.CheckAccess, clRecordUUID: String?): GameAccessResult {
        var status: Status = StatusConstants.OK
        var createGroup: String? = null
        var traceValue: String? = null
        var pair: GameAccessResult.Response.ErrorDetails? = null
        var userBanInfo: GameAccessResult.Response.UserBan? = null
        var amount: Double? = null
        when (accessResult.__typename) {
            JsonSerializer.type.name -> {
                createGroup = accessResult.onJsonSerializer?.info?.value
                amount = accessResult.onJsonSerializer?.amount
                // The nested state is another union. A type name not matched here leaves both
                // traceValue and the error details null.
                accessResult.onJsonSerializer?.state?.also { createPlayer ->
                    when (createPlayer.__typename) {
                        SystemPerformanceTraceReported.type.name -> {
                            traceValue = createPlayer.onSystemPerformanceTraceReported?.value
                        }
                        AchievementErrorBase.type.name -> {
                            pair = GameAccessResult.Response.ErrorDetails(
                                createPlayer.onAchievementErrorBase?.selected?.rawValue,
                                createPlayer.onAchievementErrorBase?.details?.value
                            )
                        }
                    }
                }
            }
            MaturityLevel.type.name -> {
                // If this fragment is absent for a MaturityLevel type, this throws
                // NullPointerException, which checkAccess does not catch.
                val userBan = accessResult.onMaturityLevel!!
                val message = userBan.moderation?.action?.let { banOrHold ->
                    when {
                        banOrHold.ban != null -> ModerationMessage.Ban()
                        banOrHold.suspension != null -> {
                            ModerationMessage.Suspend(
                                (banOrHold.suspension?.until as? String)?.let {
                                    Date(DateTimeParser.parseMillis(it))
                                }
                            )
                        }
                        banOrHold.warning != null -> {
                            ModerationMessage.Warning(banOrHold.warning!!.message)
                        }
                        else -> null
                    }
                }
                userBanInfo = GameAccessResult.Response.UserBan(userBan.reason.text, userBan.details?.text, message)
            }
            else -> status = StatusConstants.UNKNOWN_ERROR
        }
        return GameAccessResult.Response(
            status,
            clRecordUUID,
            createGroup,
            traceValue,
            pair,
            userBanInfo,
            amount
        )
    }

    /**
     * Asynchronously requests access status from NGP server.
     *
     * @return the access result, or the failure status of the request
     */
    suspend fun checkAccess(): GameAccessResult = withContext(Dispatchers.IO) {
        // Declared outside the try so the catch can still read the errors and record UUID of a
        // response that arrived before the failure.
        var response: ApolloResponse<CheckAccessMutation.Data>? = null
        try {
            response = userAgent.graphQLClient.mutate(mutation, tag = tag)
            response.dataAssertNoErrors.checkAccess?.let {
                return@withContext buildResult(it, ResponseUtils.getClRecordUUID(response))
            } ?: throw DefaultApolloException()
        } catch (e: ApolloException) {
            var statusCode = StatusCode.INTERNAL_ERROR
            Log.e("nf_gameAccess", "ApolloException ${e.localizedMessage} cause: ${e.cause}")
            // An UNAUTHENTICATED errorType on any GraphQL error forces a logout, and this check
            // comes before the network check. The response is non-null here because the errors
            // were read from it.
            if (response?.errors?.firstOrNull {
                    it.extensions?.get("errorType") == "UNAUTHENTICATED"
                } != null) {
                statusCode = StatusCode.NGP_ACCESS_FORCE_LOGOUT
                return@withContext GameAccessResult.Response(
                    BasicStatus(statusCode),
                    ResponseUtils.getClRecordUUID(response!!),
                    null,
                    null,
                    null
                )
            }
            // Network failures take their code from the network status, and all other failures
            // stay INTERNAL_ERROR.
            if (e is ApolloNetworkException) {
                statusCode = NetworkStatusUtils.statusCodeFor(e)
            }
            Log.d("nf_gameAccess", "NgpCheckAccessRequest status: $statusCode")
            // The record UUID is included only when a response was received.
            return@withContext GameAccessResult.Failure(
                BasicStatus(statusCode),
                response?.let { ResponseUtils.getClRecordUUID(it) }
            )
        }
    }

    companion object
}
