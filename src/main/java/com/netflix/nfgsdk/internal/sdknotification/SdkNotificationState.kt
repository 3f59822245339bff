package com.netflix.nfgsdk.internal.sdknotification

/** Whether the in-game notifications run; set by the one that starts them. */
object SdkNotificationState {
    @Volatile
    @JvmField
    var running = false

    fun isRunning() = running
}
