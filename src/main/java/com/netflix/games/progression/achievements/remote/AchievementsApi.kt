package com.netflix.games.progression.achievements.remote

import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.logging.AchievementLogger
import com.netflix.games.progression.achievements.sync.UnlockSync
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient

/** The achievements' server side: the GraphQL client their requests go through and the logger of their failures. */
class AchievementsApi(val client: GraphQLClient, val logger: AchievementLogger = AchievementLogger()) {
    /** The profile's listing. */
    suspend fun fetchAchievements(profileGuid: String, key: String?) = AchievementRequest(profileGuid, client, logger, key).fetch()

    /** Sends the entries' unlocks in one batch; tag names the request in the log. */
    suspend fun unlockAchievements(profileGuid: String, entries: List<AchievementEntry>, tag: String?) =
        UnlockSync(profileGuid, entries, client, logger, tag).fetch()

    sealed class Result {
        class Success(val entries: List<AchievementEntry>, val requestId: String?) : Result()

        class Error(val error: AchievementStatus, val requestId: String? = null) : Result()
    }
}
