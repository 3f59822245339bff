package com.netflix.nfgsdk.internal.ngp

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.service.user.metrics.access.AccessChecker
import com.netflix.mediaclient.service.webclient.model.leafs.game.GameCheckAccessResult

/**
 * The player access check against the server (NgpCheckAccess). It keeps the play token the server
 * vends for the next check, hands a renewed gamer token to the user agent, and remembers a forced
 * logout until the access workflow asks for it.
 */
class NgpAccessChecker(private val userAgent: UserAgent) {
    private var ngpToken: String? = null
    private var forceLogout = false

    suspend fun checkNgpAccess(gameId: String?): GameCheckAccessResult {
        val result = AccessChecker(userAgent, "nf_ngpAccess", ngpToken, userAgent.getCurrentProfile()?.getGamerAccessToken()).checkAccess()
        if (result is GameCheckAccessResult.Response) {
            result.ngpToken?.let { ngpToken = it }
            userAgent.onGamerAccessTokenRenewed(result.renewedAccessToken)
            forceLogout = result.status.statusCode == StatusCode.NGP_ACCESS_FORCE_LOGOUT || result.userBan?.type == "FORCE_LOGOUT"
        }
        return result
    }

    /** Offline play needs the gamer access token of the current profile. */
    fun isOfflineAccessValid(): Boolean = userAgent.getCurrentProfile()?.getGamerAccessToken() != null

    /** True once after the server answered that the player must be logged out. */
    fun shouldForceLogout(): Boolean = forceLogout.also { forceLogout = false }
}
