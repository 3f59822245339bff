/*
 * Sends the player's pending achievement unlocks to the server, turns the per-item answers into
 * AchievementResult values, and through the companion writes them back to the local store. fetch
 * builds one input per entry stamped with the current time and sends one mutation under the
 * profile id. It then hands the answer to handleResponse, or an ApolloException to reportFailure.
 * syncUnlocks loads the profile's pending entries, runs one fetch and sorts each result with
 * classify into update, re-insert and remove lists. Only after the whole batch has been sorted
 * does it apply those lists to the store.
 */
package com.netflix.games.progression.achievements.sync

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.AchievementError
import com.netflix.games.progression.achievements.Timestamps
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.CompositeMetrics
import com.netflix.games.progression.achievements.db.UnlockState
import com.netflix.games.progression.achievements.logging.MetricsListener
import com.netflix.games.progression.achievements.network.AchievementService
import com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient as NfgClient
import com.netflix.nfgsdk.internal.graphql.data.UnlockAchievementsMutation
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementNotFound
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementUnlockArchived
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementUnlockInput
import com.netflix.nfgsdk.internal.graphql.data.type.AchievementUnlocked
import com.netflix.nfgsdk.internal.graphql.impl.ResponseUtils as SystemMetricsLoggerDelegateImpl

/**
 * tag may be null; syncUnlocks passes null, and the value is forwarded unchanged to every logError
 * call.
 */
class UnlockSync(
    private val profileId: String?,
    private val entries: List<AchievementEntry>,
    private val client: NfgClient,
    private val listener: MetricsListener,
    private val tag: String?,
) {
    suspend fun fetch(): List<AchievementResult> {
        // No request is sent without a profile; instead every entry fails with
        // ERROR_USER_PROFILE_NOT_SELECTED and no metric.
        if (profileId == null) {
            return errorResults(
                error = AchievementError.ERROR_USER_PROFILE_NOT_SELECTED,
                entries = entries,
                message = null,
                metric = null
            )
        }

        // Each input is stamped with Timestamps.now() as it is built. It identifies the
        // achievement by the entry's name, the same key findEntry uses on the answer.
        val eventArgs = entries.map { entry ->
            AchievementUnlockInput(
                achievementId = entry.name,
                unlocked = Timestamps.now()
            )
        }

        val mutation = UnlockAchievementsMutation(completedAchievements = eventArgs)
        return try {
            handleResponse(client.mutate(mutation, profileId))
        } catch (ex: ApolloException) {
            reportFailure(ex)
        }
    }

    private fun handleResponse(response: ApolloResponse<UnlockAchievementsMutation.Data>): List<AchievementResult> {
        // A null data object or a null or empty list fails every entry with ERROR_INTERNAL, still
        // carrying the metric taken from this response.
        val items = response.data?.itemsMetricsData
        val metric = SystemMetricsLoggerDelegateImpl.requestId(response)

        if (items.isNullOrEmpty()) {
            return errorResults(
                error = AchievementError.ERROR_INTERNAL,
                entries = entries,
                message = null,
                metric = metric
            )
        }

        val results = mutableListOf<AchievementResult>()
        // Items are dispatched on metricName. Unlisted types, and items whose achievement id
        // matches no entry, produce no result, so those entries are simply absent from the
        // returned list.
        items.forEach { d ->
            val r:AchievementResult? = when (d.metricName) {
                AchievementUnlocked.type.name -> { // unlocked
                    val unlocked = d.unlocked
                    val gameId = unlocked?.achievementId
                    val entry = findEntry(gameId, entries)
                    if (unlocked != null && entry != null) {
                        if (entry.name == unlocked.achievementId) {
                            // unlockedAt is converted to a string and parsed. The listener lets
                            // Timestamps report a bad value for this achievement under the unlock
                            // action.
                            val unlockTime =
                                Timestamps.parse(
                                    unlocked.unlockedAt.toString(),
                                    AchievementActionType.achievementUnlock,
                                    entry.name,
                                    listener
                                )

                            // The entry moves to UNLOCKED_NOTIFY_USER with the server's unlock
                            // time. Every other field, including unlockRetryCount, is kept by
                            // copy.
                            val newstate = entry.copy(
                                unlockTimestamp = unlockTime,
                                state = UnlockState.UNLOCKED_NOTIFY_USER
                            )

                            AchievementResult.Unlocked(
                                achievementEntry = newstate,
                                metric = metric
                            )
                        } else {
                            // A name mismatch is logged as ERROR_INTERNAL with status code 0 under
                            // the unlock action, and the item yields no result.
                            listener.logError(
                                error = AchievementError.ERROR_INTERNAL,
                                actionType = AchievementActionType.achievementUnlock,
                                statusCode = 0,
                                achievementId = unlocked.achievementId,
                                exception = IllegalStateException("mismatch " + entry.name + " of " + unlocked.achievementId + " "),
                                tag = tag
                            )
                            null
                        }
                    } else {
                        null
                    }
                }

                AchievementNotFound.type.name -> { // unknown achievement
                    // Both error types read the shared itemError payload. Each one passes on the
                    // server's message together with this response's metric.
                    findEntry(d.itemError?.achievementId, entries)?.let { entry ->
                        AchievementResult.Failure(AchievementError.ERROR_UNKNOWN_ACHIEVEMENT,
                            entry = entry,
                            message=d.itemError?.message, metric=metric )
                    }
                }

                AchievementUnlockArchived.type.name -> { // achievement archived
                    findEntry(d.itemError?.achievementId, entries)?.let { entry ->
                        AchievementResult.Failure(AchievementError.ERROR_ARCHIVED_ACHIEVEMENT,
                            entry = entry,
                            message=d.itemError?.message, metric=metric )
                    }
                }

                else -> null
            }

            r?.let {results.add(it)}
        }

        return results
    }


    /**
     * ApolloNetworkException maps to ERROR_NETWORK, and any other ApolloException maps to
     * ERROR_INTERNAL.
     */
    private fun reportFailure(ex: ApolloException): List<AchievementResult> {
        val error = when (ex) {
            is ApolloNetworkException -> AchievementError.ERROR_NETWORK
            else -> {
                AchievementError.ERROR_INTERNAL
            }
        }

        // A single log call covers the whole batch, with the string form of the full entry list as
        // the achievement id and 0 as the status code.
        listener.logError(
            error = error,
            actionType = AchievementActionType.achievementUnlock,
            statusCode = 0,
            achievementId = entries.toString(),
            exception = ex,
            tag = tag
        )

        // The exception's message is copied into every Failure. The metric is null because there
        // is no response.
        return errorResults(error = error, entries = entries, message = ex.message, metric = null)
    }

    /**
     * Returns the first entry with an equal name, so entries with a repeated name after the first
     * one are never matched.
     */
    private fun findEntry(gameId: String? , entries: List<AchievementEntry>):AchievementEntry? {
        return entries.firstOrNull { it.name == gameId }
    }

    private fun errorResults(
        error: AchievementError,
        entries: List<AchievementEntry>,
        message: String?,
        metric: String?
    ):List<AchievementResult> {
        // Produces one Failure per entry, in the order of entries, sharing one error, message and
        // metric; an empty list gives an empty result.
        val out = mutableListOf<AchievementResult>()
        entries.forEach { entry->
            out.add(AchievementResult.Failure(
                error = error,
                entry = entry,
                message = message,
                metric = metric))
        }
        return out
    }

    /** One answer as it is stored: the entry and the request it came with. */
    class Outcome(val entry: AchievementEntry, val details: String?)

    /**
     * Helpers that connect fetch to the local store; they keep no state between calls.
     */
    companion object {
        /**
         * Sorts an answer: an unlock updates its entry; an unknown or archived achievement is removed; any
         * other failure leaves the entry waiting, stored again with one more try counted.
         */
        fun classify(result: AchievementResult, updated: MutableList<Outcome>, inserted: MutableList<Outcome>, removed: MutableList<Outcome>) =
            when {
                // Unlocked is checked first, and every other result is treated as a Failure. For
                // example, an ERROR_NETWORK failure on an entry whose unlockRetryCount is 2 is
                // re-inserted with a count of 3. ERROR_UNKNOWN_ACHIEVEMENT or
                // ERROR_ARCHIVED_ACHIEVEMENT sends the entry to removed whatever its count. The
                // metric is kept as the Outcome's details.
                result is AchievementResult.Unlocked -> updated.add(Outcome(result.achievementEntry, result.metric))
                (result as AchievementResult.Failure).error == AchievementError.ERROR_UNKNOWN_ACHIEVEMENT ||
                    result.error == AchievementError.ERROR_ARCHIVED_ACHIEVEMENT -> removed.add(Outcome(result.entry, result.metric))
                else -> inserted.add(Outcome(result.entry.copy(unlockRetryCount = result.entry.unlockRetryCount + 1), result.metric))
            }

        /** Sends the profile's waiting unlocks in one batch and stores the answers as [classify] sorts them. */
        suspend fun syncUnlocks(profileGuid: String, db: CompositeMetrics, service: AchievementService, logger: MetricsListener): List<AchievementResult> {
            // When nothing is pending, the function returns an empty list without creating
            // UnlockSync or making any network call.
            val pending = db.getPendingAchievements(profileGuid)
            if (pending.isEmpty()) return emptyList()
            val updated = ArrayList<Outcome>()
            val inserted = ArrayList<Outcome>()
            val removed = ArrayList<Outcome>()
            // onEach hands the fetch results back to the caller unchanged while filling the three
            // lists. The store is written inside also, only after every result has been
            // classified.
            return UnlockSync(profileGuid, pending, service.client, logger, null).fetch().onEach { classify(it, updated, inserted, removed) }.also {
                // The writes run in the order update, insert, remove, and each call is made even
                // when its list is empty. A pending entry that got no result is in none of the
                // lists and stays as stored.
                db.updateAchievements(updated.map { it.entry })
                db.insertAchievements(inserted.map { it.entry })
                db.removeAchievements(removed.map { it.entry })
            }
        }
    }
}
