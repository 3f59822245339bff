package com.netflix.mediaclient.service.logging

import com.netflix.games.performance.crashreporting.CrashReporting
import com.netflix.mediaclient.Log

/** Notes a state the SDK should not reach but goes on from: in the log and as a crash-report breadcrumb. */
object OperationalLogger {
    fun logOperational(message: String) {
        Log.w("nf_operational", message)
        CrashReporting.getCrashReporter().leaveBreadcrumb(message)
    }
}
