package com.netflix.mediaclient.service

import com.netflix.games.performance.crashreporting.CrashReporting

/** Leaves the user's start and sign-out reasons as crash-report breadcrumbs. */
object UserStateTracker {
    fun recordInitState(state: String) = CrashReporting.getCrashReporter().leaveBreadcrumb("userAgent init: $state")

    fun recordLogoutReason(reason: String) = CrashReporting.getCrashReporter().leaveBreadcrumb("userAgent logout: $reason")
}
