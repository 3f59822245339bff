package com.netflix.mediaclient.service.deviceauth.crypto

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.error.handler.ErrorHandler

/** Handles the DRM and crypto failures and maps their exceptions to statuses. */
interface CryptoErrorHandler {
    fun handleError(errorHandler: ErrorHandler, statusCode: StatusCode, throwable: Throwable?)

    fun toStatus(throwable: Throwable): Status
}
