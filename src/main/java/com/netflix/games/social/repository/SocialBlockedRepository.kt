/*
 * Keeps the current player's blocked list in the local social database and exposes it to callers.
 * Results from the network client are written under the current player id with the BLOCKED
 * relationship. The database flow for that id and relationship then emits them, so observers of
 * blockedPlayersFlow see changes from either sync path.
 */
package com.netflix.games.social.repository

import android.content.Context
import com.netflix.games.NetflixResult
import com.netflix.games.feature.FeatureGate
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.network.SocialNetworkClient
import com.netflix.games.social.ui.models.SocialPlayer
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Handles all blocked-player operations, including refresh, fetch, and exposing flows.
 */
internal class SocialBlockedRepository(
  private val context: Context,
  private val userAgent: UserAgent?,
  private val database: SocialDatabaseManager,
  private val collector: SocialNetworkClient,
  private val requestKey: String,
  private val validator: FeatureGate
) {

  /**
   * Does nothing when no current player id is available; the id is read on each call, so a later
   * player switch is followed.
   */
  suspend fun refreshBlocked() {
    val profileGuid = userAgent?.currentPlayerId
    if (profileGuid != null) {
      storeBlocked(profileGuid, context, database, collector)
    }
  }

  private suspend fun storeBlocked(
    profileGuid: String,
    context: Context,
    database: SocialDatabaseManager,
    collector: SocialNetworkClient
  ) {
    // Nothing is synced while the gate is closed.
    if (!validator.isEnabled()) return
    val blockedResult = collector.fetchBlockedPlayers(profileGuid, requestKey)
    // A result without data leaves the stored list untouched, so a failed request keeps the
    // previous blocked players instead of clearing them.
    blockedResult.data?.let { playerLists ->
      database.insertServerList(profileGuid, playerLists, SocialRelationship.BLOCKED)
    }
  }

  suspend fun fetchBlocked(): NetflixResult<List<SocialPlayer>> {
    val profileGuid = userAgent?.currentPlayerId
    // Returns error code -3 before any network request when no player id is known.
    if (profileGuid == null) {
      Log.error(
        "OperationBlockedPlayers", "Profile ucid not found when attempting to get blocked players")
      return NetflixResult.withError<List<SocialPlayer>>(-3, "Profile ucid not found")
    }
    // Unlike the refresh path, this one does not check the feature gate. The cache write happens
    // before mapping, so the database flow sees the new list even if the caller ignores the
    // returned result.
    return withContext(Dispatchers.IO) {
      val networkResult = collector.fetchBlockedPlayers(profileGuid, requestKey)
      networkResult.data?.let { playerLists ->
        database.insertServerList(profileGuid, playerLists, SocialRelationship.BLOCKED)
      }
      SocialPlayerResultMapper.toUiResult(networkResult)
    }
  }

  fun blockedPlayersFlow(): Flow<List<SocialPlayer>> {
    val socialId = userAgent?.currentPlayerId
    // The id is captured once when the flow is built; with no id, flowOf emits a single empty list
    // and completes, never reflecting a later sign-in.
    return if (socialId != null) {
      database.getSocialPlayersFlow(socialId, SocialRelationship.BLOCKED)
    } else {
      flowOf(emptyList())
    }
  }

  companion object
}
