/*
 * Reports to the server that achievement unlocks have been shown to the player, and turns the
 * server's per-item answers into AchievementResult values. fetch builds one read-receipt input per
 * entry, sends them all in a single mutation through the GraphQL client under the profile id, and
 * passes the response to handleResponse. An ApolloException thrown by the call goes to
 * reportFailure instead. A missing profile, an empty answer or a caught exception each turn into a
 * Failure for every entry through errorResults. A normal answer gives results only for items whose
 * achievement name matches an entry.
 */
package com.netflix.games.progression.achievements.sync

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.AchievementError
import com.netflix.games.progression.achievements.Timestamps
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.UnlockState
import com.netflix.games.progression.achievements.logging.MetricsListener
import com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient as NfgClient
import com.netflix.nfgsdk.internal.graphql.data.AchievementMarkAsReadMutation as ReadReceiptAchievementsMutation
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementNotFound
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementNotified
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementReadReceiptArchived
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementReadReceiptInput
import com.netflix.nfgsdk.internal.graphql.impl.ResponseUtils as SystemMetricsLoggerDelegateImpl

/**
 * Holds one batch for one call: the entries, the profile they belong to, and the listener and tag
 * used for every error this class logs.
 */
class ReadReceiptSync(
    private val profileId: String?,
    private val entries: List<AchievementEntry>,
    private val client: NfgClient,
    private val listener: MetricsListener,
    private val tag: String
) {

    suspend fun fetch(): List<AchievementResult> {
        // Without a profile no request is sent, and every entry fails with
        // ERROR_USER_PROFILE_NOT_SELECTED and no metric.
        if (profileId == null) {
            return errorResults(
                error = AchievementError.ERROR_USER_PROFILE_NOT_SELECTED,
                entries = entries,
                message = null,
                metric = null
            )
        }

        // Timestamps.now() runs once per entry, so entries in one batch may carry slightly
        // different notified times. The id sent is the entry's name, which is also the key
        // handleResponse matches the answer on.
        val eventArgs = entries.map { entry ->
            AchievementReadReceiptInput(
                achievementId = entry.name,
                notified = Timestamps.now()
            )
        }

        val mutation = ReadReceiptAchievementsMutation(completedAchievements = eventArgs)
        return try {
            handleResponse(client.mutate(mutation, profileId))
        } catch (ex: ApolloException) {
            reportFailure(ex)
        }
    }


    private fun handleResponse(response: ApolloResponse<ReadReceiptAchievementsMutation.Data>): List<AchievementResult> {
        // A null data object and a null or empty item list are handled the same way below.
        val items = response.data?.unlockedMarkAsRead
        // This is read before the emptiness check so that even the all-failed path carries the
        // value requestId returns for this response.
        val metric = SystemMetricsLoggerDelegateImpl.requestId(response)

        // When the server returns no usable items, every entry fails with ERROR_UNAVAILABLE rather
        // than being left without a result.
        if (items.isNullOrEmpty()) {
            return errorResults(
                error = AchievementError.ERROR_UNAVAILABLE,
                entries = entries,
                message = null,
                metric = metric
            )
        }

        val results = mutableListOf<AchievementResult>()
        // Items are dispatched on their GraphQL __typename. An unlisted type, or an item whose
        // name matches no entry, adds nothing. The result list can therefore be shorter than
        // entries, and it follows the server's item order.
        items.forEach { d ->
            val r: AchievementResult? = when (d.__typename) {
                AchievementNotified.type.name -> { // notified
                    val unlocked = d.onMarkAsReadSuccess
                    val gameId = unlocked?.achievementName
                    val entry = findEntry(gameId, entries)
                    if (unlocked != null && entry != null) {
                        if (entry.name == unlocked.achievementName) {
                            // The server's readAt is converted to a string and parsed. The
                            // listener is passed in so that a parse problem can be reported
                            // against this achievement under the read-receipt action.
                            val notifyTime =
                                Timestamps.parse(
                                    unlocked.readAt.toString(),
                                    AchievementActionType.achievementReadReceipt,
                                    entry.name,
                                    listener
                                )

                            // copy keeps every other field of the stored entry, so only the
                            // notification time and the state change, the state moving to
                            // UNLOCKED_NOTIFIED.
                            val newstate = entry.copy(
                                notificationTimestamp = notifyTime,
                                state = UnlockState.UNLOCKED_NOTIFIED
                            )

                            AchievementResult.Unlocked(
                                achievementEntry = newstate,
                                metric = metric
                            )
                        } else {
                            // A name mismatch is logged as ERROR_INTERNAL with status code 0. The
                            // item is then dropped instead of failing the entry.
                            listener.logError(
                                error = AchievementError.ERROR_INTERNAL,
                                actionType = AchievementActionType.achievementReadReceipt,
                                statusCode = 0,
                                achievementId = unlocked.achievementName,
                                exception = IllegalStateException("mismatch " + entry.name + " of " + unlocked.achievementName + " "),
                                tag = tag
                            )
                            null
                        }
                    } else {
                        null
                    }
                }

                AchievementNotFound.type.name -> { // unknown achievement
                    val itemNotFound = d.onUnknownAchievementError
                    // The failure takes its message from the server's unknown-achievement error,
                    // and no metric is passed here.
                    findEntry(itemNotFound?.achievementName, entries)?.let { entry ->
                        AchievementResult.Failure(
                            error = AchievementError.ERROR_UNKNOWN_ACHIEVEMENT,
                            entry = entry,
                            message = itemNotFound?.message
                        )
                    }
                }

                AchievementReadReceiptArchived.type.name -> { // achievement archived; the id is read from the archived payload
                    // The message comes from the archived payload, and the entry is matched
                    // through the archived payload as well.
                    val itemHasArchived = d.onAchievementLockedError
                    findEntry(itemHasArchived?.achievementName, entries)?.let { entry ->
                        AchievementResult.Failure(
                            error = AchievementError.ERROR_ARCHIVED_ACHIEVEMENT,
                            entry = entry,
                            message = itemHasArchived?.achievementNameCaught
                        )
                    }
                }

                else -> null
            }

            r?.let { results.add(it) }
        }

        return results
    }

    /**
     * This is an exact, case-sensitive comparison on name. If several entries share a name, only
     * the first one is ever returned.
     */
    private fun findEntry(gameId: String?, entries: List<AchievementEntry>):AchievementEntry? {
        return entries.firstOrNull { it.name == gameId }
    }

    private fun reportFailure(ex: ApolloException): List<AchievementResult> {
        // ApolloNetworkException maps to ERROR_NETWORK, and any other ApolloException maps to
        // ERROR_INTERNAL.
        val error = when (ex) {
            is ApolloNetworkException -> AchievementError.ERROR_NETWORK
            else -> {
                AchievementError.ERROR_INTERNAL
            }
        }

        // A single log call covers the whole batch: the achievement id field holds the string form
        // of the full entry list, and the status code is 0.
        listener.logError(
            error = error,
            actionType = AchievementActionType.achievementReadReceipt,
            statusCode = 0,
            achievementId = entries.toString(),
            exception = ex,
            tag = tag
        )

        // The metric is null because there is no response to take it from.
        return errorResults(error = error, entries = entries, message = null, metric = null)
    }

    // the message argument is not passed on to the results
    private fun errorResults(
        error: AchievementError,
        entries: List<AchievementEntry>,
        message: String?,
        metric: String?,
    ):List<AchievementResult> {
        // Produces one Failure per entry, in the order of entries, all with the same error and
        // metric; an empty list gives an empty result.
        val out = mutableListOf<AchievementResult>()
        entries.forEach { entry->
            out.add(AchievementResult.Failure(
                error = error,
                entry = entry,
                message = null,
                metric = metric,
            ))
        }
        return out
    }
}
