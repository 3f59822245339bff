package com.netflix.mediaclient.android.app

import com.netflix.mediaclient.StatusCode

/** Outcome of an operation: a [StatusCode], with an optional message and cause.
 *
 * Notes:
 *   - A status succeeds unless its code is a failure (see [StatusCode.isFailure]).
 *   - Statuses compare by identity, so a check such as `CommonStatus.ERROR == status` matches
 *     only that constant, not another status with the same code.
 *   - The code is read as the field [statusCode] or through [getStatusCode] / [statusCode].
 */
class Status @JvmOverloads constructor(
    @JvmField val statusCode: StatusCode = StatusCode.OK,
    private val message: String? = null,
    @JvmField var error: Throwable? = null,
) {

    fun getStatusCode(): StatusCode = statusCode

    fun statusCode(): StatusCode = statusCode

    fun getMessage(): String? = message

    fun hasDisplayableMessage(): Boolean = !message.isNullOrEmpty()

    fun getError(): Throwable? = error

    fun isSucceeded(): Boolean = !statusCode.isFailure()

    val isSuccess: Boolean
        get() = isSucceeded()

    fun isError(): Boolean = statusCode.isFailure()

    override fun toString(): String = "Status(statusCode=$statusCode, message=$message, error=$error)"
}

/** A status built from a code: `CodeStatus(code)`. */
typealias CodeStatus = Status

/** A status built from a code: `BasicStatus(code)`. */
typealias BasicStatus = Status
