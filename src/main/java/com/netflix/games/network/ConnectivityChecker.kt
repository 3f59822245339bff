package com.netflix.games.network

import android.content.Context
import com.netflix.mediaclient.util.ConnectivityUtils

/** Whether the device has a network now. */
class ConnectivityChecker(private val context: Context) {
    fun isConnected() = ConnectivityUtils.isConnected(context)
}
