package com.netflix.games.internal

/** The SDK's clock: wall time in milliseconds. */
object Clock {
    @JvmStatic
    fun now(): Long = System.currentTimeMillis()
}
