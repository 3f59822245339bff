/*
 * Declares the member's social graph. It offers a one-shot friend list, flows of the friend,
 * incoming, outgoing and suggested lists, and suspend operations on one player id that answer a
 * SocialOperationResult inside a NetflixResult. It also exposes the stored data and the network
 * client, and a registry of handlers.
 */
package com.netflix.games.social

import com.netflix.games.NetflixResult
import com.netflix.games.social.db.SocialDbServiceApi
import com.netflix.games.social.network.SocialNetworkClient
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.games.social.ui.models.SocialPlayer
import kotlinx.coroutines.flow.Flow

/** The member's social graph: the stored lists and the operations that change them. */
interface SocialAgent {
    suspend fun getFriends(): NetflixResult<List<SocialPlayer>>

    fun observeFriends(): Flow<List<SocialPlayer>>

    fun observeIncomingRequests(): Flow<List<SocialPlayer>>

    fun observeOutgoingRequests(): Flow<List<SocialPlayer>>

    fun observeSuggestedPlayers(): Flow<List<SocialPlayer>>

    suspend fun sendFriendRequest(playerId: String): NetflixResult<SocialOperationResult>

    suspend fun acceptFriendRequest(playerId: String): NetflixResult<SocialOperationResult>

    suspend fun declineFriendRequest(playerId: String): NetflixResult<SocialOperationResult>

    suspend fun removeFriend(playerId: String): NetflixResult<SocialOperationResult>

    suspend fun blockPlayer(playerId: String): NetflixResult<SocialOperationResult>

    fun getSocialDbService(): SocialDbServiceApi

    fun getSocialNetworkClient(): SocialNetworkClient

    /**
     * Registered handlers receive each changed player entry with the current game id, as the
     * SocialDao update helpers call them.
     */
    fun addSocialEventHandler(handler: SocialEventHandler)

    fun removeSocialEventHandler(handler: SocialEventHandler)
}
