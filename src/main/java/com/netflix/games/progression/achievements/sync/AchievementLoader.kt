package com.netflix.games.progression.achievements.sync

import com.netflix.games.context.GameContext
import com.netflix.games.progression.achievements.db.GameRecord
import com.netflix.games.progression.achievements.logging.AchievementLogger
import com.netflix.games.progression.achievements.remote.AchievementsApi
import com.netflix.games.progression.achievements.repository.AchievementRefresher
import com.netflix.games.progression.achievements.repository.AchievementRepository

/** The background refresh's first step: the profile's listing from the server into the DB. */
class AchievementLoader(private val db: GameRecord?, private val api: AchievementsApi?, private val userId: String, event: GameContext?) {
    suspend fun load() {
        if (db != null && api != null) AchievementRefresher(db, api, userId, null).refresh(null)
    }
}

/** Its second step: the profile's waiting unlocks go to the server, the answers into the DB. */
object AchievementUpdater {
    suspend fun update(userId: String, db: GameRecord?, api: AchievementsApi?, logger: AchievementLogger?) {
        if (db != null && api != null && logger != null) UnlockSync.syncUnlocks(userId, db, api, logger)
    }
}

/** Its last step: what still waits, of this profile and of the others stored, goes to the server as the repository syncs it. */
object ProgressUploader {
    suspend fun upload(userId: String, db: GameRecord?, api: AchievementsApi?, logger: AchievementLogger?, source: String?) {
        if (db != null && api != null && logger != null) AchievementRepository.syncAchievements(userId, db, api, logger, userId)
    }
}
