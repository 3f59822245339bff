/*
 * Routes reported errors by category; msl goes to the crypto error handler, which gets this
 * handler back so it can report through it.
 */
package com.netflix.mediaclient.service.error.handler

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.deviceauth.crypto.CryptoErrorHandler
import com.netflix.mediaclient.service.deviceauth.msl.ErrorReporter
import com.netflix.mediaclient.service.error.category.ErrorCategory

/** Hands each reported error to the handler of its category. */
class ErrorHandler(private val cryptoErrorHandler: CryptoErrorHandler) : ErrorReporter {
    /**
     * The when covers the enum exhaustively, so a new category won't compile until it gets a
     * branch.
     */
    override fun report(category: ErrorCategory, code: StatusCode, throwable: Throwable?) = when (category) {
        ErrorCategory.msl -> cryptoErrorHandler.handleError(this, code, throwable)
    }
}
