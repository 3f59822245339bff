package com.netflix.mediaclient.net.speed

import android.content.Context
import com.netflix.android.volley.throttle.ThrottledInputStream
import com.netflix.mediaclient.util.NetworkSpeedSettings

/** Holds the SDK's network reads to the chosen speed. */
object NetworkSpeedControl {
    @JvmStatic
    fun start(context: Context) = ThrottledInputStream.setLimit(NetworkSpeedSettings.bytesPerSecond)
}
