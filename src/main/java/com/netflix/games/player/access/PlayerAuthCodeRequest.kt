/*
 * Tracks one player auth-code request from start to finish and reports it as logging events that
 * share a random requestId. Construction logs the start event and fixes the start time.
 * fetchAuthCode performs the fetch and always logs an end event, while errors handed to onError
 * log a separate error event. Latency in both events is measured from construction, not from the
 * fetchAuthCode call.
 */
package com.netflix.games.player.access

import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCode
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCodeEnd
import com.netflix.cl.model.event.discrete.game.GetPlayerAuthCodeError
import com.netflix.cl.model.game.ErrorType
import com.netflix.games.NetflixResult
import com.netflix.games.cl.ClLogger
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.internal.Instantor
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.UserType
import com.netflix.nfgsdk.internal.auth.AuthCodeFetcher
import com.netflix.nfgsdk.internal.cloudsave.cl.ClErrorMapper
import java.util.UUID

internal class PlayerAuthCodeRequest(
    private val logger: ClLogger,
    accountId: String?,
    private val parent: Instantor
) : ErrorListener {
    private val startTime: Long = parent.now()
    private val accountId: String?
    private val requestId = UUID.randomUUID().toString()

    /**
     * This instance is passed to AuthCodeFetcher as its second argument, and the code is logged
     * both as its ErrorCodes string and as decimal text.
     */
    override fun onError(code: Int, details: String?) {
        val latency: Long = parent.now() - startTime
        logger.logEvent(
            GetPlayerAuthCodeError(
                1L,
                latency,
                null,
                ErrorType.identity,
                requestId,
                ErrorDetails(
                    ErrorCodes.getErrorString(code),
                    code.toString(),
                    false,
                    details,
                    null
                ),
                accountId,
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }

    /**
     * Requests the player's auth code and logs the outcome.
     */
    suspend fun fetchAuthCode(userAgent: UserAgent): NetflixResult<String> {
        val result: NetflixResult<String>
        // With no current profile, the fetch is skipped and error -3 is returned, but the end
        // event below is still logged for it.
        if (userAgent.getCurrentProfile() == null) {
            result = NetflixResult.withError(-3)
        } else {
            result = AuthCodeFetcher(userAgent.getGraphQLClient(), this).fetch()

            val data = result.data
            // A code is stored on the user agent only for guest users, and only when it is
            // non-empty.
            if (data != null && data.length > 0 && UserType.isGuest(userAgent.getUserType())) {
                val authCode = result.data
                if (authCode != null) {
                    userAgent.storeGuestAuthCode(authCode)
                }
            }
        }
        val latency: Long = parent.now() - startTime
        logger.logEvent(
            GetPlayerAuthCodeEnd(
                null,
                false,
                1L,
                ClErrorMapper.errorType(result.error),
                ClErrorMapper.errorDetails(result.error),
                latency,
                requestId,
                accountId,
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
        return result
    }

    /**
     * @param logger - ClEvent Logger
     * @param accountId
     * @param parent - time tracker used to measure latency
     */
    init {
        // Kotlin runs property initializers and init blocks in text order, so requestId and
        // startTime are already set here; moving this block above them would log a null requestId.
        this.accountId = accountId
        logger.logEvent(
            GetPlayerAuthCode(
                requestId,
                this.accountId,
                NetflixPlatformProvider.gameSdkType,
                null
            )
        )
    }
}
