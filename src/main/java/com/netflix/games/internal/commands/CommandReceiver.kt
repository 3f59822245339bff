package com.netflix.games.internal.commands

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.NetflixPlatformProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Takes automation commands as broadcasts: each action it filters runs [onCommand] off the main thread once the platform exists. */
abstract class CommandReceiver(val tag: String) : BroadcastReceiver() {
    abstract suspend fun onCommand(context: Context, platform: NetflixPlatform, intent: Intent)

    abstract fun filterActions(): List<IntentFilter>

    override fun onReceive(context: Context, intent: Intent) {
        val platform = NetflixPlatformProvider.netflixPlatformProperty ?: return
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                onCommand(context, platform, intent)
            } finally {
                pending.finish()
            }
        }
    }

    /** Listens for each of [filterActions] from a sender that holds DUMP, as `adb shell` does (the commands come from test tools). */
    fun register(context: Context) = filterActions().forEach {
        ContextCompat.registerReceiver(context, this, it, Manifest.permission.DUMP, null, ContextCompat.RECEIVER_EXPORTED)
    }
}
