package com.netflix.mediaclient.service.deviceauth.msl

import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.service.error.category.ErrorCategory

/** Where the device auth and MSL code report their failures. */
interface ErrorReporter {
    fun report(category: ErrorCategory, code: StatusCode, throwable: Throwable?)
}
