/*
 * Wraps an SDK step's outcome as a platform Status plus optional data; the companion factories
 * build the OK, failed and thrown cases, so callers never construct a Status by hand.
 */
package com.netflix.games.internal

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status

/** An SDK step's outcome: its status, with the data when it succeeded. */
class OperationResult<T>(private val status: Status, private val data: T? = null) {
    fun getStatus(): Status = status

    fun getData(): T? = data

    companion object {
        fun <T> success(data: T) = OperationResult(Status(StatusCode.OK), data)

        fun <T> failure(code: StatusCode, message: String? = null) = OperationResult<T>(Status(code, message))

        /**
         * Keeps the thrown error inside the Status, beside the code and message.
         */
        fun <T> exception(code: StatusCode, message: String?, error: Throwable) = OperationResult<T>(Status(code, message, error))
    }
}

typealias SdkResult<T> = OperationResult<T>
