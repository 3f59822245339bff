/*
 * Syncs the current player's friends between the network client and the local social database, and
 * exposes them as a stream. Both sync paths need the player id and the profile guid from the user
 * agent. The friends request takes both, but rows are stored only under the player id with the
 * CONNECTED relationship. connectedPlayersFlow reads from that same key.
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
 * Handles all friends-related social operations, including fetching, refreshing, caching and
 * exposing a flow of the current list of friends.
 */
internal class SocialFriendsRepository(
  private val context: Context,
  private val userAgent: UserAgent?,
  private val database: SocialDatabaseManager,
  private val collector: SocialNetworkClient,
  private val requestKey: String,
  private val validator: FeatureGate
) {

  /**
   * Does nothing unless both ids are present; the local named profileGuid holds the player id and
   * ucid holds the profile guid.
   */
  suspend fun refreshConnected() {
    val profileGuid = userAgent?.currentPlayerId
    val ucid = userAgent?.currentProfileGuid
    if (profileGuid != null && ucid != null) {
      storeConnected(ucid, profileGuid, context, database, collector, requestKey)
    }
  }

  private suspend fun storeConnected(
    ucid: String,
    profileGuid: String,
    context: Context,
    database: SocialDatabaseManager,
    collector: SocialNetworkClient,
    requestKey: String
  ) {
    // Nothing is synced while the gate is closed.
    if (!validator.isEnabled()) return
    // fetchFriends receives the profile guid first and the player id second, in the same order as
    // this method's own parameters.
    val friendsResult = collector.fetchFriends(ucid, profileGuid, requestKey)
    // Only a result carrying data is written, so a failed request leaves the cached friends in
    // place.
    friendsResult.data?.let { playerLists ->
      database.insertServerList(profileGuid, playerLists, SocialRelationship.CONNECTED)
    }
  }

  suspend fun fetchConnected(): NetflixResult<List<SocialPlayer>> {
    val profileGuid = userAgent?.currentPlayerId
    val ucid = userAgent?.currentProfileGuid
    // If either id is missing, the method returns error code -3 before any request is made.
    if (profileGuid == null || ucid == null) {
      Log.error("OperationGetIncomingInvites", "Profile ucid not found when attempting to get my friends")
      return NetflixResult.withError<List<SocialPlayer>>(-3, "Profile ucid not found")
    }
    // The gate is not consulted here. Fetch, cache write and mapping run in that order on the IO
    // dispatcher, so the database flow updates before the mapped result returns.
    return withContext(Dispatchers.IO) {
      val networkFriendsResult = collector.fetchFriends(ucid, profileGuid, requestKey)
      networkFriendsResult.data?.let { playerLists ->
        database.insertServerList(profileGuid, playerLists, SocialRelationship.CONNECTED)
      }
      SocialPlayerResultMapper.toUiResult(networkFriendsResult)
    }
  }

  fun connectedPlayersFlow(): Flow<List<SocialPlayer>> {
    val socialId = userAgent?.currentPlayerId
    // The player id is read once; without it the flow emits one empty list and completes, never
    // reflecting a later sign-in.
    return if (socialId != null) {
      database.getSocialPlayersFlow(socialId, SocialRelationship.CONNECTED)
    } else {
      flowOf(emptyList())
    }
  }
}
