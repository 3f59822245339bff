/*
 * Handles two broadcast commands for player access: each calls a method on the access API and then
 * broadcasts a matching completion intent, so the sender can wait for the COMPLETE action.
 * `filterActions` supplies one IntentFilter per command action.
 */
package com.netflix.games.internal.commands

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.netflix.games.NetflixGames
import com.netflix.games.player.access.AccessApiImpl
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatform

/**
 * For driving player access checks through broadcast intents.
 */
object AccessCommandReceiver : CommandReceiver("nf_AccessCommands") {
  override suspend fun onCommand(context: Context, platform: NetflixPlatform, intent: Intent) {
    // An intent with no action returns at once, and any action not listed below is ignored.
    when (intent.action ?: return) {
      "com.netflix.games.CHECK_PLAYER_ACCESS" -> {
        (NetflixGames.instance.accessApi as AccessApiImpl).checkPlayerAccess()
        Log.i(tag, "Sending broadcast CHECK_PLAYER_ACCESS_COMPLETE")
        // This is sent only after the access call returns.
        context.sendBroadcast(Intent("com.netflix.games.CHECK_PLAYER_ACCESS_COMPLETE"))
      }

      "com.netflix.games.RESET_LAST_PLAYER_ACCESS" -> {
        (NetflixGames.instance.accessApi as AccessApiImpl).resetLastPlayerAccess()
        Log.i(tag, "Sending broadcast RESET_LAST_PLAYER_ACCESS_COMPLETE")
        context.sendBroadcast(Intent("com.netflix.games.RESET_LAST_PLAYER_ACCESS_COMPLETE"))
      }
    }
  }

  override fun filterActions(): List<IntentFilter> {
    // These two actions match the two branches of `onCommand`.
    return listOf(
      "com.netflix.games.CHECK_PLAYER_ACCESS",
      "com.netflix.games.RESET_LAST_PLAYER_ACCESS"
    ).map { IntentFilter(it) }
  }
}
