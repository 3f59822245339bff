/*
 * Fetches a profile's achievements with a GraphQL ListAchievements query and turns each returned
 * fragment into an AchievementEntry row, wrapped in an AchievementsApi.Result. fetch first checks
 * that a profile is set, then runs the query and reads the request id from the response. For each
 * item, the criteria typename decides whether the row gets a start and end time or event-based
 * flags. Every timestamp goes through TimestampParser, which is given the logger. Apollo failures
 * are sorted into network or internal error codes and logged with the source before being
 * returned.
 */
package com.netflix.games.progression.achievements.remote

import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.progression.achievements.AchievementErrorCode
import com.netflix.games.progression.achievements.TimestampParser
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementFlags
import com.netflix.games.progression.achievements.db.AchievementType
import com.netflix.games.progression.achievements.logging.AchievementLogger
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.ListAchievementsQuery
import com.netflix.nfgsdk.internal.graphql.data.type.NetworkCallEvent
import com.netflix.nfgsdk.internal.graphql.data.type.TraceEventFormatTypeX
import com.netflix.nfgsdk.internal.graphql.impl.getRequestId

private const val TAG = "nf_achievements_RequestAchievements"

/** Requests a profile's achievements from the server and maps them to [AchievementEntry] rows. */
public class AchievementRequest(
    private val profileId: String?,
    private val client: GraphQLClient,
    private val store: AchievementLogger,
    private val source: String?
) {

    /** Executes a ListAchievements query. */
    public suspend fun fetch(): AchievementsApi.Result {

        // With no profile, no query runs and the error carries no request id.
        if (profileId == null) {
            return AchievementsApi.Result.Error(
                AchievementErrorCode.ERROR_USER_PROFILE_NOT_SELECTED
            )
        }

        val query = ListAchievementsQuery()
        return try {

            val response = client.execute(query, profileId)
            val achievements = response.data?.achievements
            val requestId = getRequestId(response)

            // A null data block and an empty list are handled the same way: both return
            // ERROR_INTERNAL, still tagged with the request id so the response can be traced.
            if (!achievements.isNullOrEmpty()) {
                // Reading index 0 depends on the non-empty check above.
                Log.d(TAG, "got achievements from server count: ${achievements.size}, ${achievements[0].achievementFragment}")

                val entries = achievements.map {
                    val fragment = it.achievementFragment
                    val criteria = fragment.criteria.criteriaFragment
                    val typename = criteria.__typename
                    // These defaults stand unless a branch below overwrites them: a time-window
                    // item with no timestamps keeps 0L for both times and false for all three
                    // flags.
                    var startsAt = 0L
                    var endsAt = 0L
                    var isEnabled = false
                    var isEventBased = false
                    var hasEndTime = false

                    // Time-window criteria: startsAt falls back to 0L when the
                    // onTraceEventFormatTypeX fragment or its startsAt value is missing.
                    if (typename == TraceEventFormatTypeX.type.name) {
                        startsAt = criteria.onTraceEventFormatTypeX?.startsAt?.let { time ->
                            TimestampParser.parse(
                                time.toString(),
                                AchievementActionType.listAchievements,
                                fragment.id,
                                store
                            )
                        } ?: 0L
                        // hasEndTime turns true only when endsAt is present, so an absent end time
                        // (0L, false) can be told apart from a parsed one.
                        criteria.onTraceEventFormatTypeX?.endsAt?.let { time ->
                            endsAt = TimestampParser.parse(
                                time.toString(),
                                AchievementActionType.listAchievements,
                                fragment.id,
                                store
                            )
                            hasEndTime = true
                        }
                    } else {
                        // Only NetworkCallEvent reads an enabled value; a null value becomes
                        // false.
                        if (typename == NetworkCallEvent.type.name) {
                            isEnabled = criteria.onNetworkCallEvent?.enabled ?: false
                        }
                        // Every typename other than the time-window one is marked event-based. For
                        // example, an unrecognised typename gives isEventBased true and isEnabled
                        // false.
                        isEventBased = true
                    }

                    // If details or unlockedAt is missing, unlockedAt stays 0L.
                    val unlockedAt = fragment.details?.achievementDetailsFragment?.unlockedAt?.let { time ->
                        TimestampParser.parse(
                            time.toString(),
                            AchievementActionType.listAchievements,
                            fragment.id,
                            store
                        )
                    } ?: 0L
                    // Progress is converted with toInt, and missing details give 0.
                    val progress = fragment.details?.achievementDetailsFragment?.progress?.toInt() ?: 0
                    val achievementId = fragment.id
                    val title = fragment.details?.achievementDetailsFragment?.title
                    val description = fragment.details?.achievementDetailsFragment?.description
                    val subtitle = fragment.details?.achievementDetailsFragment?.subtitle
                    val imageUrl = fragment.details?.achievementDetailsFragment?.imageUrl?.toString()
                    val lockedImageUrl = fragment.details?.achievementDetailsFragment?.lockedImageUrl?.toString()
                    // The three booleans are combined into one flags value for the row.
                    val flags = AchievementFlags.of(isEnabled, isEventBased, hasEndTime)

                    // Each row is typed GOAL_BASED, and the trailing null, 0L, 0 and 0 arguments
                    // are fixed for every fetched entry.
                    AchievementEntry(
                        profileId,
                        achievementId,
                        title,
                        description,
                        subtitle,
                        imageUrl,
                        lockedImageUrl,
                        startsAt,
                        endsAt,
                        unlockedAt,
                        AchievementType.GOAL_BASED,
                        null,
                        0L,
                        flags,
                        0,
                        0,
                        progress
                    )
                }
                // The entries keep the order in which the server returned them.
                AchievementsApi.Result.Success(entries, requestId)
            } else {
                AchievementsApi.Result.Error(AchievementErrorCode.ERROR_INTERNAL, requestId)
            }
        } catch (e: ApolloException) {
            // ApolloNetworkException maps to ERROR_NETWORK and any other ApolloException to
            // ERROR_INTERNAL. Exceptions of other types are not caught here. The returned error
            // has no request id because no response is available.
            val err = if (e is ApolloNetworkException) {
                AchievementErrorCode.ERROR_NETWORK
            } else {
                AchievementErrorCode.ERROR_INTERNAL
            }
            store.logError(err, AchievementActionType.listAchievements, 0, null, e, source)
            AchievementsApi.Result.Error(err)
        }
    }

    public companion object
}
