/*
 * Sends a guest-claim mutation carrying the payload and the transfer type's name through the
 * GraphQL client, and turns the reply into a NetflixResult holding either a message or a numeric
 * error code. execute first sends the mutation, then reads the asserted data. Before the server's
 * union type is examined, a series of configuration checks from PlayerTransferUtils, read through
 * the Context, can force a failure. Every failure path except Apollo exceptions is reported
 * through PlayerTransferUtils.logTransferError with the same code and memo that it returns, and
 * errorResult maps the Apollo exceptions from either step.
 */
package com.netflix.mediaclient.service.user.metrics

import android.content.Context
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.cl.model.game.mobile.TransferType
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.service.user.GuestModeTransferMetrics as PlayerTransferUtils
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.ClaimGuestMutation as PlayerTransferMutation
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementEventEnd
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementEventStart
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementNotificationSelected
import com.netflix.nfgsdk.internal.graphql.data.type.ClaimGuestInput as AchievementNotificationShown
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementSelected
import com.netflix.nfgsdk.internal.graphql.data.type.ApiErrorMobile

/**
 * Holds everything one transfer call needs; nothing is kept between execute calls, so each call
 * sends a fresh mutation.
 */
class TransferRequest(
    private val context: Context,
    private val client: GraphQLClient,
    private val payload: String,
    private val transferType: TransferType
) {
    /**
     * Sends the transfer mutation to the server.
     *
     * @return NetflixResult holding the returned data or the error
     */
    suspend fun execute(): NetflixResult<String> {
        // If the request itself fails, the method returns early through errorResult, so no
        // transfer error is logged for it.
        val response = try {
            client.mutate(PlayerTransferMutation(AchievementNotificationShown(payload, transferType.name)))
        } catch (e: ApolloException) {
            return errorResult(e)
        }

        try {
            // dataAssertNoErrors throws an ApolloException when the response has GraphQL errors or
            // no data; the catch below maps that to -1, or -7 for network exceptions, without
            // logging. ngpplayer_claimGuest itself may still be null.
            val metric = (response.dataAssertNoErrors as PlayerTransferMutation.Data).ngpplayer_claimGuest

            // The branches are tried in order, and the first enabled configuration check wins. It
            // overrides whatever the server returned, even a success, although the mutation has
            // already been sent by this point.
            return when {
                PlayerTransferUtils.isFailTransferCallEnabled(context) -> {
                    val error = -1
                    val memo = "Transfer call failed due to test configuration"
                    PlayerTransferUtils.logTransferError(transferType, error, memo)
                    NetflixResult.withError(error, memo)
                }
                PlayerTransferUtils.isFailTransferCallGuestNotFoundEnabled(context) -> {
                    val error = -5101
                    val memo = "PLAYER_TRANSFER_GUEST_INFO_MISSING"
                    PlayerTransferUtils.logTransferError(transferType, error, memo)
                    NetflixResult.withError(error, memo)
                }
                PlayerTransferUtils.isFailGuestIsRegisteredEnabled(context) -> {
                    // This check returns the same -5101 code and memo as the guest-not-found check
                    // above, so callers see the two as identical.
                    val error = -5101
                    val memo = "PLAYER_TRANSFER_GUEST_INFO_MISSING"
                    PlayerTransferUtils.logTransferError(transferType, error, memo)
                    NetflixResult.withError(error, memo)
                }
                PlayerTransferUtils.isFailCurrentPlayerIsGuestEnabled(context) -> {
                    val error = -5102
                    val memo = "PLAYER_TRANSFER_MEMBER_INFO_MISSING"
                    PlayerTransferUtils.logTransferError(transferType, error, memo)
                    NetflixResult.withError(error, memo)
                }
                PlayerTransferUtils.isFailTransferCallServerClaimErrorEnabled(context) -> {
                    val error = -5103
                    val memo = "PLAYER_TRANSFER_CLAIM_ERROR"
                    PlayerTransferUtils.logTransferError(transferType, error, memo)
                    NetflixResult.withError(error, memo)
                }
                else -> {
                    // A null union field with no GraphQL errors is treated as a failure with -1,
                    // the same code used for non-network Apollo exceptions.
                    if (metric == null) {
                        val error = -1
                        val memo = "Empty response from server"
                        PlayerTransferUtils.logTransferError(transferType, error, memo)
                        NetflixResult.withError(error, memo)
                    } else {
                        // __typename selects which fragment is filled. Each error branch falls
                        // back to a fixed memo when its fragment or message is null; for example,
                        // an ApiErrorMobile type with no onGuestPlayerNotFound fragment yields
                        // -5101 with "PLAYER_TRANSFER_GUEST_INFO_MISSING".
                        val typeName = metric.__typename
                        when {
                            typeName == AchievementNotificationSelected.type.name -> {
                                // This success branch is the only one that does not log, and its
                                // data is null when the fragment or its message is absent.
                                val data = metric.onClaimGuestSuccess
                                NetflixResult.withData(data?.message)
                            }
                            typeName == ApiErrorMobile.type.name -> {
                                val error = -5101
                                val memo = metric.onGuestPlayerNotFound?.message ?: "PLAYER_TRANSFER_GUEST_INFO_MISSING"
                                PlayerTransferUtils.logTransferError(transferType, error, memo)
                                NetflixResult.withError(error, memo)
                            }
                            typeName == AchievementSelected.type.name -> {
                                val error = -5101
                                val memo = metric.onGuestPlayerIsRegisteredMember?.message ?: "PLAYER_TRANSFER_GUEST_INFO_MISSING"
                                PlayerTransferUtils.logTransferError(transferType, error, memo)
                                NetflixResult.withError(error, memo)
                            }
                            typeName == AchievementEventEnd.type.name -> {
                                val error = -5102
                                val memo = metric.onCurrentPlayerIsAGuestError?.message ?: "PLAYER_TRANSFER_MEMBER_INFO_MISSING"
                                PlayerTransferUtils.logTransferError(transferType, error, memo)
                                NetflixResult.withError(error, memo)
                            }
                            typeName == AchievementEventStart.type.name -> {
                                val error = -5103
                                val memo = metric.onClaimGuestError?.message ?: "PLAYER_TRANSFER_CLAIM_ERROR"
                                PlayerTransferUtils.logTransferError(transferType, error, memo)
                                NetflixResult.withError(error, memo)
                            }
                            else -> {
                                // Any type name not matched above shares -5103 with the
                                // claim-error case but carries its own memo.
                                val error = -5103
                                val memo = "unknown error response from server"
                                PlayerTransferUtils.logTransferError(transferType, error, memo)
                                NetflixResult.withError(error, memo)
                            }
                        }
                    }
                }
            }

        } catch (e: ApolloException) {
            return errorResult(e)
        }
    }

    /**
     * ApolloNetworkException gives -7 and any other ApolloException gives -1; the message is the
     * exception's localized message, which may be null.
     */
    private fun errorResult(e: ApolloException): NetflixResult<String> = NetflixResult.withError(
        if (e is ApolloNetworkException) -7 else -1,
        e.localizedMessage
    )
}
