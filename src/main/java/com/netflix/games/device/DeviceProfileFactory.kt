package com.netflix.games.device

import android.content.Context
import android.os.Build

object DeviceProfileFactory {
    /** The device as the servers know it: its maker and model. */
    data class DeviceProfile(val manufacturer: String, val model: String)

    @JvmStatic
    fun create(context: Context) = DeviceProfile(Build.MANUFACTURER, Build.MODEL)
}
