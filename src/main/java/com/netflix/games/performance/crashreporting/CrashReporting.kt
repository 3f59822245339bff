package com.netflix.games.performance.crashreporting

/** The SDK's crash reporter: it sends nothing until it is initialized. */
object CrashReporting {
    private val reporter: BaseCrashReporter by lazy { BacktraceCrashReporter() }

    @JvmStatic
    fun getCrashReporter(): BaseCrashReporter = reporter
}
