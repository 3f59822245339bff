/*
 * Metrics.refresh runs the achievement sync for one user in a fixed order: it loads achievements,
 * applies updates, then uploads progress. All three steps receive the same nullable collaborators.
 */
package com.netflix.games.progression.achievements.sync

import com.netflix.games.context.GameContext
import com.netflix.games.progression.achievements.db.GameRecord
import com.netflix.games.progression.achievements.logging.AchievementLogger
import com.netflix.games.progression.achievements.remote.AchievementsApi

class Metrics {
    companion object {
        /** Runs the achievement steps in order for [userId]; does nothing without a user. */
        suspend fun refresh(
            userId: String?,
            service: GameRecord?,
            profile: AchievementsApi?,
            store: AchievementLogger?,
            source: String?,
            event: GameContext?,
        ) {
            // A null user ends the call before any of the three steps runs.
            if (userId == null) return
            AchievementLoader(service, profile, userId, event).load()

            AchievementUpdater.update(userId, service, profile, store)

            ProgressUploader.upload(userId, service, profile, store, source)
        }
    }
}
