package com.netflix.games.network

import android.content.Context
import com.netflix.mediaclient.util.ConnectivityUtils

/** Whether the device can reach the network now. */
fun interface NetworkMonitor {
    fun isOnline(): Boolean

    companion object {
        fun of(context: Context) = NetworkMonitor { ConnectivityUtils.isConnected(context) }
    }
}
