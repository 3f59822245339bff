package com.netflix.mediaclient.util

import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.android.volley.NoConnectionError
import com.netflix.android.volley.ServerError
import com.netflix.android.volley.VolleyError
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.webclient.volley.ParseException
import com.netflix.mediaclient.service.webclient.volley.ParsingException
import com.netflix.mediaclient.service.webclient.volley.StatusCodeError

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Estimates status code based on given network library exception.
 */
object NetworkErrorMapper {
    private const val TAG = "nf_volleyutils"

    @JvmStatic
    fun volleyErrorStatus(error: VolleyError, statusCode: StatusCode?): Status {
        // The parameter is shadowed so it can be reassigned; when no branch below sets it, the
        // caller's value is kept, and a null one becomes UNKNOWN.
        var statusCode = statusCode
        // Only the first matching type applies, so a subtype must be tested before any of its
        // supertypes.
        if (error is ParsingException) {
            statusCode = ParsingException.statusCodeOf(error.message)
        } else if (error is ParseException) {
            statusCode = StatusCode.RESPONSE_PARSE_ERROR
        } else if (error is ServerError) {
            statusCode = StatusCode.SERVER_ERROR
        } else if (error is NoConnectionError) {
            statusCode = StatusCode.NO_CONNECTIVITY
        } else if (error is StatusCodeError) {
            statusCode = error.statusCode
        } else {
            // Any other error keeps the incoming statusCode unless its cause chain names a known
            // network exception.
            causeStatus(error)?.let {
                statusCode = it
            }
        }
        Log.debug(TAG, "getStatus statusCode: $statusCode")
        val status = Status(statusCode ?: StatusCode.UNKNOWN)
        status.error = error
        return status
    }

    @JvmStatic
    fun causeStatus(error: VolleyError): StatusCode? {
        // Only the direct cause and the cause's cause are checked, and the direct cause wins when
        // both match.
        return exceptionStatus(error.cause)
            ?: exceptionStatus(error.cause?.cause)
    }

    /**
     * Null, and any type not listed, gives null so callers can fall back.
     */
    private fun exceptionStatus(t: Throwable?): StatusCode? = when (t) {
        is UnknownHostException -> StatusCode.NET_UNKNOWN_HOST_EXCEPTION
        is ConnectException -> StatusCode.NET_CONNECTION_EXCEPTION
        is SocketTimeoutException -> StatusCode.NET_SOCKET_TIMEOUT_EXCEPTION

        else -> null
    }

    fun apolloStatus(e: ApolloNetworkException): StatusCode {
        // A status is found only when platformCause is an IOException whose own cause is a
        // StatusCodeError. Every other shape ends in
        // NET_GENERAL_NETWORK_ERROR.
        val cause = e.platformCause as? IOException
        val statusCodeError = cause?.cause as? StatusCodeError
        val statusCode = statusCodeError?.statusCode
        if (statusCode != null) return statusCode

        return StatusCode.NET_GENERAL_NETWORK_ERROR
    }
}
