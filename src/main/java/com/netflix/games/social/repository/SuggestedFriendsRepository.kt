/*
 * Loads the current player's suggested friends. The suspend call fetches them from the network
 * client on the IO dispatcher, writes any returned list to the database under the SUGGESTED
 * relationship, and returns it converted to player items. The flow reads those same stored rows,
 * so it shows new suggestions only after a fetch has stored them.
 */
package com.netflix.games.social.repository

import com.netflix.games.NetflixResult
import com.netflix.games.gating.FetchGate
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialRelationship
import com.netflix.games.social.network.SocialNetworkClient
import com.netflix.games.social.ui.models.SocialPlayerItem
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

internal class SuggestedFriendsRepository(
    private val userAgent: UserAgent?,
    private val databaseManager: SocialDatabaseManager,
    private val metricsCollector: SocialNetworkClient,
    private val gate: FetchGate
) {
    
    /**
     * Fetches suggested friends from the server and stores them in the database.
     *
     * @return [NetflixResult] containing the list of [SocialPlayerItem] or an error.
     */
    suspend fun suggestedFriends(): NetflixResult<List<SocialPlayerItem>> {
        // Without a current player id, nothing is fetched or stored, and the call returns an error
        // result with code -3.
        val ucid = userAgent?.currentPlayerId ?: run {
            Log.e(TAG, "Profile ucid not found when attempting to get suggested friends")
            return NetflixResult.withError(-3, "Profile ucid not found")
        }
        return withContext(Dispatchers.IO) {
            val result = metricsCollector.fetchSuggestedFriends(ucid)
            // Only a non-null data list is stored. On a failed fetch the database keeps its
            // earlier rows, while the failure is still returned below.
            result.data?.let { suggested ->
                databaseManager.insertServerList(ucid, suggested, SocialRelationship.SUGGESTED)
            }
            result.toSocialPlayerItemsResult()
        }
    }

    /**
     * Returns a [Flow] of suggested friends from the database.
     *
     * @return [Flow] emitting a list of [SocialPlayerItem].
     */
    fun suggestedFriendsFlow(): Flow<List<SocialPlayerItem>> {
        val ucid = userAgent?.currentPlayerId
        if (ucid != null) {
            // If there is no player id, or the database returns no flow, callers get a flow with
            // one empty list.
            databaseManager.getSocialPlayersFlow(ucid, SocialRelationship.SUGGESTED)?.let { flow ->
                return flow
            }
        }
        return flowOf(emptyList())
    }

    companion object {
        private const val TAG = "OperationGetSuggestedFriends"
    }
}
