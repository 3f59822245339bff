/*
 * Handles broadcast commands that unlock achievements, show the achievement panel, list
 * achievements, delete one stored achievement or clear the achievement store. Each command first
 * fetches the store and repository from the GameFeaturesAgent's components and waits for the
 * UserAgent to be ready. Only the list command replies, with a HEADLESS_GET_ACHIEVEMENTS_COMPLETE
 * broadcast.
 */
package com.netflix.games.internal.commands

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.netflix.games.NetflixGames
import com.netflix.games.NetflixResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.awaitAgentReady
import com.netflix.mediaclient.service.user.UserAgent
import java.util.ArrayList

/**
 * Implement commands for driving [com.netflix.games.NetflixGames.getAchievementApi]
 * through broadcast intents.
 */
object AchievementCommandReceiver : CommandReceiver("nf_AchievementCommands") {

  override suspend fun onCommand(context: Context, platform: NetflixPlatform, intent: Intent) {
    val appContext = platform.agentRegistry.getAgent("GameFeaturesAgent") as GameFeaturesAgent
    val appEnvironment = appContext.getComponents()
    val store = appEnvironment.achievementDatabase()
    val achievements = appEnvironment.achievementRepository()
    // `requireNotNull` throws IllegalArgumentException if no UserAgent is registered.
    val userAgent = requireNotNull(platform.agentRegistry.getAgent(UserAgent::class.java)) as UserAgent
    // Wait for the user agent before handling any command.
    awaitAgentReady(userAgent)

    // The unlock result is only logged, not broadcast back.
    val onUnlockResult: (NetflixResult<*>) -> Unit = { result ->
      Log.d(tag, "debug: unlock result $result")
    }

    // A null action returns without handling anything.
    when (intent.action ?: return) {

      "com.netflixgames.HEADLESS_UNLOCK" -> {
        // A missing "name" extra throws NullPointerException here.
        val achievementName = intent.getStringExtra("name")!!
        Log.d(tag, "debug: trying to unlock $achievementName")
        NetflixGames.instance.achievementApi.unlockAchievement(achievementName, onUnlockResult)
      }

      "com.netflixgames.HEADLESS_SHOW_PANEL" -> {
        Log.d(tag, "debug: tying to show Achievement Panel")
        NetflixGames.instance.achievementApi.showAchievementsPanel()
      }

      "com.netflixgames.HEADLESS_GET_ACHIEVEMENTS" -> {
        Log.d(tag, "debug: tying to fetch Achievement list")
        // An empty list fails `takeIf`, and the elvis branch then sends a bare COMPLETE intent, so
        // a reply is sent in both cases. For example, two entries give an "achievementInfos" list
        // of two Bundles.
        achievements!!.fetchAchievements().takeIf { it.isNotEmpty() }?.let { achievementArray ->
          context.sendBroadcast(Intent("com.netflixgames.HEADLESS_GET_ACHIEVEMENTS_COMPLETE").also { intent ->
            intent.putParcelableArrayListExtra(
              "achievementInfos",
              ArrayList(achievementArray.map { achievementEntry ->
                Bundle().apply {
                  // Each entry becomes a Bundle under these four string keys, which receivers read
                  // by name.
                  putString("name", achievementEntry.name)
                  putString("title", achievementEntry.title)
                  putString("unlockedIconUrl", achievementEntry.unlockedIconUrl)
                  putString("lockedIconUrl", achievementEntry.lockedIconUrl)
                }
              })
            )
          })
        } ?: context.sendBroadcast(Intent("com.netflixgames.HEADLESS_GET_ACHIEVEMENTS_COMPLETE"))
      }

      "com.netflixgames.HEADLESS_ACHIEVEMENT_DELETE" -> {
        val achievementName = intent.getStringExtra("name")!!
        Log.d(tag, "debug: trying to clear Achievements")
        // The entry is deleted for the current profile, and a null profile GUID throws
        // NullPointerException.
        store.deleteAchievement(userAgent.currentProfileGuid!!, achievementName)
      }

      "com.netflixgames.HEADLESS_ACHIEVEMENT_DB_CLEAR" -> {
        Log.d(tag, "debug: trying to clear DB")
        // This clears the whole store, not just the current profile's entries.
        store.clearDatabase()
      }
    }
  }

  override fun filterActions(): List<IntentFilter> {
    // One filter per action, matching the five branches of `onCommand`.
    return listOf(
      "com.netflixgames.HEADLESS_UNLOCK",
      "com.netflixgames.HEADLESS_GET_ACHIEVEMENTS",
      "com.netflixgames.HEADLESS_SHOW_PANEL",
      "com.netflixgames.HEADLESS_ACHIEVEMENT_DELETE",
      "com.netflixgames.HEADLESS_ACHIEVEMENT_DB_CLEAR"
    ).map { IntentFilter(it) }
  }
}
