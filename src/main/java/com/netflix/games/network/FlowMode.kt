package com.netflix.games.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.netflix.mediaclient.util.ConnectivityUtils

/** The device's network as an event records it. */
interface FlowMode {
    fun isNetworkAvailable(): Boolean

    fun isNetworkConstrained(): Boolean

    fun isNetworkCellular(): Boolean
}

/** [FlowMode] read from the device's connectivity service at each call; a metered network counts as constrained. */
class NetworkFlowMode(private val context: Context) : FlowMode {
    private fun manager() = context.getSystemService(ConnectivityManager::class.java)

    override fun isNetworkAvailable() = ConnectivityUtils.isNetworkAvailable(context)

    override fun isNetworkConstrained() = manager()?.isActiveNetworkMetered == true

    override fun isNetworkCellular() =
        manager()?.let { it.getNetworkCapabilities(it.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) } == true
}
