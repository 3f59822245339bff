package com.netflix.games.internal.commands

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.netflix.mediaclient.service.NetflixPlatform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Base of the commands that automation sends the SDK as broadcasts; each command runs off the main thread. */
abstract class CommandReceiver(@JvmField protected val tag: String) {
    abstract suspend fun onCommand(context: Context, platform: NetflixPlatform, intent: Intent)

    abstract fun filterActions(): List<IntentFilter>

    /** Listens for the commands' broadcasts from here on. */
    fun register(context: Context, platform: NetflixPlatform) = filterActions().forEach { filter ->
        ContextCompat.registerReceiver(context, object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                CoroutineScope(Dispatchers.IO).launch { onCommand(receiverContext, platform, intent) }
            }
        }, filter, ContextCompat.RECEIVER_EXPORTED)
    }
}
