package com.netflix.mediaclient.util

/** The network speed that automation chose for the SDK's requests, if any. */
object NetworkSpeedSettings {
    /** Bytes per second, or -1 while the speed is not controlled. */
    @JvmStatic
    var bytesPerSecond = -1L

    @JvmStatic
    fun isControlEnabled() = bytesPerSecond >= 0
}
