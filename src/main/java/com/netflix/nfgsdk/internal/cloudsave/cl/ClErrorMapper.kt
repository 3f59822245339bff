package com.netflix.nfgsdk.internal.cloudsave.cl

import com.netflix.games.Error
import com.netflix.games.errors.ErrorCodes

/** A result's error as the client log's end events carry it: its code ("0" without one) and the code's name ("OK" without one). */
object ClErrorMapper {
    fun errorType(error: Error?): String = error?.code?.toString() ?: "0"

    fun errorDetails(error: Error?): String = error?.let { ErrorCodes.getErrorString(it.code) } ?: "OK"
}
