package com.netflix.mediaclient.util

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtils {
    /** True when the device has a connected network. */
    @JvmStatic
    fun isConnected(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}

enum class NetworkState {
    CONNECTED, DISCONNECTED;

    companion object {
        fun from(context: Context) = if (ConnectivityUtils.isConnected(context)) CONNECTED else DISCONNECTED
    }
}
