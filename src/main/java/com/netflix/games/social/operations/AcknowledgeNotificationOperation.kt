package com.netflix.games.social.operations

import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialNotificationState
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.network.SocialNetworkClient
import com.netflix.mediaclient.Log

/**
 * Marks friend invites that the player was notified about as acknowledged, first through the
 * network client and then in the local database.
 */
internal class AcknowledgeNotificationOperation(
    private val databaseManager: SocialDatabaseManager,
    private val collector: SocialNetworkClient,
) {
    /**
     * Acknowledges incoming invites and accepted outgoing invites among the given players and
     * stores the acknowledged state for every entry the network call returns.
     *
     * @param players local player entries of [SocialPlayerEntry]
     */
    suspend fun acknowledgeNotifications(players: List<SocialPlayerEntry>) {

        // Group players by their notification state
        players.groupBy { it.notificationState }.let { playersMap ->


            playersMap[SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE]?.let { result ->
                if (result.isNotEmpty()) {

                    // Only entries returned in data get the acknowledged state. If the call fails
                    // or returns no data, nothing is written, and these players keep
                    // NOTIFIED_ON_INCOMING_INVITE for the next run.
                    collector.acknowledgeIncomingInvites(result).data?.let { updatingList ->

                        // Log each state update
                        updatingList.forEach {
                            Log.d(
                                "nf_social_operationAcknowledgeNotification",
                                "Updating incoming friend invite to acknowledged:" + " ${it.handle}"
                            )
                            // Stores a copy of the returned entry, not the local one, so any
                            // fields the server returned overwrite local values along with the new
                            // state.
                            databaseManager.updateEntry(
                                it.copy(notificationState = SocialNotificationState.NOTIFIED_ON_INCOMING_INVITE_ACKNOWLEDGED)
                            )
                        }
                    }
                }
            }

            // Players in any other notification state are skipped. This group is sent only after
            // the incoming call has finished.
            playersMap[SocialNotificationState.NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED]?.let { result ->

                if (result.isNotEmpty()) {

                    collector.acknowledgeAcceptedOutgoingInvites(result).data?.let { updatingList ->

                        // Log each state update
                        updatingList.forEach {
                            Log.d(
                                "nf_social_operationAcknowledgeNotification",
                                "Updating outgoing friend invite to acknowledged:" + " ${it.handle}"
                            )
                            databaseManager.updateEntry(
                                it.copy(notificationState = SocialNotificationState.NOTIFIED_ON_OUTGOING_INVITE_ACCEPTED_ACKNOWLEDGED)
                            )
                        }
                    }
                }
            }
        }
    }

    companion object
}
