package com.netflix.games.errors

import com.netflix.mediaclient.StatusCode

/** Names of the SDK's result codes, for logs. */
object ErrorCodes {
    @JvmStatic
    fun getErrorString(code: Int): String? = StatusCode.fromValue(code)?.name
}
