package com.netflix.games.social.repository

import android.content.Context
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

/**
 * Keeps the stored incoming-invite list for the current player in step with the server. Reads come
 * from the database flow and writes come from fetches.
 */
internal class IncomingInvitesRepository(
    private val context: Context,
    private val userAgent: UserAgent?,
    private val databaseManager: SocialDatabaseManager,
    private val metricsCollector: SocialNetworkClient,
    private val gate: FetchGate
) {
    
    /**
     * Fetches incoming friend invitations from the server and stores them in the database.
     *
     * @return [NetflixResult] containing the list of [SocialPlayerItem] or an error.
     */
    suspend fun incomingInvites(): NetflixResult<List<SocialPlayerItem>> {
        // Without a player id nothing is fetched or stored, and callers get error code -3.
        val ucid = userAgent?.currentPlayerId ?: run {
            Log.e(TAG, "Profile ucid not found when attempting to get incoming invites")
            return NetflixResult.withError(-3, "Profile ucid not found")
        }
        return withContext(Dispatchers.IO) {
            val result = metricsCollector.fetchIncomingInvites(ucid)
            // A result without data leaves the stored list as it was. The result is still
            // returned, so callers see the error.
            result.data?.let { invites ->
                databaseManager.insertServerList(ucid, invites, SocialRelationship.INCOMING_INVITE)
            }
            result.toSocialPlayerItemsResult()
        }
    }

    /**
     * Returns a [Flow] of incoming friend invitations from the database.
     *
     * @return [Flow] emitting a list of [SocialPlayerItem].
     */
    fun incomingInvitesFlow(): Flow<List<SocialPlayerItem>> {
        val ucid = userAgent?.currentPlayerId
        if (ucid != null) {
            // With no player id or no database flow, a single empty list is emitted and the flow
            // completes.
            databaseManager.getSocialPlayersFlow(ucid, SocialRelationship.INCOMING_INVITE)?.let { flow ->
                return flow
            }
        }
        return flowOf(emptyList())
    }

    /**
     * Triggers a one-shot network fetch and database update for incoming invites.
     */
    suspend fun refreshIncomingInvites() {
        // Returns silently without a player id, unlike incomingInvites.
        val ucid = userAgent?.currentPlayerId ?: return
        fetchAndStoreInvites(ucid, context, databaseManager, metricsCollector)
    }

    /**
     * Fetches incoming invites from the server and stores them in the database,
     * unless the gate is closed.
     */
    private suspend fun fetchAndStoreInvites(
        ucid: String,
        @Suppress("UNUSED_PARAMETER") context: Context,
        databaseManager: SocialDatabaseManager,
        metricsCollector: SocialNetworkClient
    ) {
        // Only this path checks the gate; incomingInvites always fetches.
        if (!gate.isOpen()) return
        val result = metricsCollector.fetchIncomingInvites(ucid)
        result.data?.let { invites ->
            databaseManager.insertServerList(ucid, invites, SocialRelationship.INCOMING_INVITE)
        }
    }

    companion object {
        private const val TAG = "OperationGetIncomingInvites"
    }
}
