/*
 * Answers whether the device has a connected network, judged from the active network's info. It
 * also maps that answer to a two-value NetworkState. All the other entry points lead back to
 * isConnected.
 */
package com.netflix.mediaclient.util

import android.content.Context
import android.net.ConnectivityManager

object ConnectivityUtils {
    /** True when the device has a connected network. */
    @JvmStatic
    fun isConnected(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true

    @JvmStatic
    fun networkState(context: Context) = NetworkState.from(context)

    @JvmStatic
    fun isNetworkAvailable(context: Context) = isConnected(context)
}

enum class NetworkState {
    CONNECTED, DISCONNECTED;

    companion object {
        /**
         * A missing connectivity service or no active network counts as disconnected, because
         * isConnected treats null as false.
         */
        fun from(context: Context) = if (ConnectivityUtils.isConnected(context)) CONNECTED else DISCONNECTED
    }
}

fun networkState(context: Context) = NetworkState.from(context)
