/*
 * Asks the server, through a GraphQL mutation, whether the current player may play, and converts
 * the answer into a GameAccessResult. checkAccess sends the mutation built at construction on the
 * IO dispatcher and passes a non-null access union to buildResult. It turns every ApolloException
 * into either a force-logout Response or an Error that carries a status code. buildResult reads
 * the union's type name and fills the token, limit, expiration or ban fields to match.
 */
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
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult as GameAccessResult
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage
import com.netflix.mediaclient.util.NetworkErrorMapper
import com.netflix.nfgsdk.internal.graphql.data.SystemMetrics as CheckAccessMutation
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
    clientName: String?,
    clientVersion: String?
) {

    /**
     * Built once per checker, so the session id from NetflixPlatformProvider is the one current at
     * construction; every checkAccess call resends these same arguments.
     */
    val mutation = CheckAccessMutation(
        clientName,
        clientVersion,
        NetflixPlatformProvider.gamePlaySessionId
    )

    /**
     * Maps the union result to a Response. An NGPAccess type fills the access fields, and an
     * NGPAccessDeniedError type fills only the ban info. Any other type name gives UNKNOWN status with
     * every field null.
     */
    private fun buildResult(accessResult: CheckAccessMutation.NgpCheckAccess, clRecordUUID: String?): GameAccessResult {
        // Status stays OK for both NGPAccess and NGPAccessDeniedError, so a denial is signaled
        // only by userBanInfo being set.
        var status: Status = StatusConstants.OK
        var createGroup: String? = null
        var traceValue: String? = null
        var pair: GameAccessResult.Response.ErrorDetails? = null
        var userBanInfo: GameAccessResult.Response.UserBan? = null
        var amount: Double? = null
        when (accessResult.typename) {
            "NGPAccess" -> {
                createGroup = accessResult.onNGPAccess?.renewedAccessToken?.token
                amount = accessResult.onNGPAccess?.ngpTokenExpirationEpoch
                // A limits typename other than the two below leaves both traceValue and pair null,
                // as does a missing limits object.
                accessResult.onNGPAccess?.limits?.also { createPlayer ->
                    when (createPlayer.typename) {
                        "NGPLimits" -> {
                            traceValue = createPlayer.onNGPLimits?.ngpToken
                        }
                        "NGPLimitsExceededError" -> {
                            pair = GameAccessResult.Response.ErrorDetails(
                                createPlayer.onNGPLimitsExceededError?.reason?.metric,
                                createPlayer.onNGPLimitsExceededError?.localizedString?.value
                            )
                        }
                    }
                }
            }
            "NGPAccessDeniedError" -> {
                // If this fragment is absent for an NGPAccessDeniedError type, this throws
                // NullPointerException, which checkAccess does not catch.
                val userBan = accessResult.onNGPAccessDeniedError!!
                // Enforcement kinds are checked in the order ban, suspension, warning, so when
                // several fragments are present the first one wins. No active enforcement, or none
                // of these three, gives a null message.
                val message = userBan.player?.activeEnforcement?.let { banOrHold ->
                    when {
                        banOrHold.onNGPEnforcementBan != null -> ModerationMessage.Ban()
                        banOrHold.onNGPEnforcementSuspension != null -> {
                            ModerationMessage.Suspend(
                                (banOrHold.onNGPEnforcementSuspension?.restrictedUntil as? String)?.let {
                                    Date(DateTimeParser.parseMillis(it))
                                }
                            )
                        }
                        banOrHold.onNGPEnforcementWarning != null -> {
                            ModerationMessage.Warning(banOrHold.onNGPEnforcementWarning!!.enforcementId)
                        }
                        else -> null
                    }
                }
                userBanInfo = GameAccessResult.Response.UserBan(userBan.action.rawValue, userBan.localizedString?.value, message)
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
        // Declared outside the try so the catch block can inspect GraphQL errors from a response
        // that arrived but failed the data assertion; if mutate itself throws, it stays null.
        var response: ApolloResponse<CheckAccessMutation.Data>? = null
        try {
            response = userAgent.getGraphQLClient().mutate(mutation)
            // A null ngpCheckAccess is turned into a DefaultApolloException so it follows the same
            // catch path, ending as an Error with INTERNAL_ERROR.
            response.dataAssertNoErrors.ngpCheckAccess?.let {
                return@withContext buildResult(it, ResponseUtils.getClRecordUUID(response))
            } ?: throw DefaultApolloException()
        } catch (e: ApolloException) {
            var statusCode = StatusCode.INTERNAL_ERROR
            Log.e("nf_gameAccess", "ApolloException ${e.localizedMessage} cause: ${e.cause}")
            // An UNAUTHENTICATED errorType in any GraphQL error takes priority over network
            // mapping. It returns a Response, not an Error, with NGP_ACCESS_FORCE_LOGOUT; the
            // response is non-null here because the errors were found in it.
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
            // Only network exceptions get a mapped status; all other Apollo failures keep
            // INTERNAL_ERROR.
            if (e is ApolloNetworkException) {
                statusCode = NetworkErrorMapper.apolloStatus(e)
            }
            Log.d("nf_gameAccess", "NgpCheckAccessRequest status: $statusCode")
            // The clRecordUUID is included only when a response was received before the failure.
            return@withContext GameAccessResult.Error(
                BasicStatus(statusCode),
                response?.let { ResponseUtils.getClRecordUUID(it) }
            )
        }
    }

    companion object
}
