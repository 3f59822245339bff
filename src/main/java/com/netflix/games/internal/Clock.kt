package com.netflix.games.internal

/** The SDK's clock: wall time in milliseconds. */
object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    val timeSource get() = this

    /** Monotonic time in nanoseconds, for durations. */
    object Ticker {
        fun nowNanos(): Long = android.os.SystemClock.elapsedRealtimeNanos()
    }
}

/** The clock under the name the user agent reads it by. */
object TimeProvider {
    @JvmField
    val clock = Clock
}

/** The clock under the name the game configuration service reads it by. */
object SdkClocks {
    val sdkSystemClock = Clock
}
