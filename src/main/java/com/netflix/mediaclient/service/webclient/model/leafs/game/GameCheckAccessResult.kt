package com.netflix.mediaclient.service.webclient.model.leafs.game

import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.ui.moderation.models.ModerationMessage

/** The player access check's answer ([Response]), or the failure of its request ([Error]); [traceId] is the answer's client-log record. */
sealed class GameCheckAccessResult(val status: Status, val traceId: String?) {
    /**
     * The server's answer: access with its renewed gamer token, play token and its expiry, or a
     * limit the player exceeded ([limitsError]), or a denial ([userBan]: its action, text and
     * enforcement).
     */
    class Response(
        status: Status,
        traceId: String?,
        val renewedAccessToken: String?,
        val ngpToken: String?,
        val limitsError: ErrorDetails?,
        val userBan: UserBan? = null,
        val tokenExpirationEpoch: Double? = null,
    ) : GameCheckAccessResult(status, traceId) {
        class ErrorDetails(val code: String?, val subCode: String?)

        class UserBan(val type: String, val reason: String?, val message: ModerationMessage?)

        /** A denial with an enforcement on the profile. */
        val moderation get() = userBan?.takeIf { it.message != null }

        /** An exceeded limit, or a denial without an enforcement. */
        val accessError get() = limitsError ?: userBan?.takeIf { it.message == null }?.let { ErrorDetails(it.type, it.reason) }
    }

    class Error(status: Status, traceId: String?) : GameCheckAccessResult(status, traceId)
}
