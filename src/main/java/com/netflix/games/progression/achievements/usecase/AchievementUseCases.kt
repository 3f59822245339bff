package com.netflix.games.progression.achievements.usecase

import com.netflix.games.internal.Clock
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.AchievementList
import com.netflix.games.progression.achievements.AchievementResult
import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.RequestId
import com.netflix.games.progression.achievements.db.CompositeMetrics
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.db.AchievementType
import com.netflix.games.progression.achievements.remote.AchievementsApi
import com.netflix.games.progression.achievements.repository.AchievementRefresher
import com.netflix.games.progression.achievements.store.AchievementStore
import com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult.Failure
import com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult.Unlocked
import com.netflix.games.progression.achievements.sync.Metrics
import com.netflix.games.progression.achievements.sync.ReadReceiptSync
import com.netflix.games.progression.achievements.sync.UnlockSync
import com.netflix.games.progression.achievements.uiInfra.api.AchievementDataSource
import com.netflix.games.progression.achievements.uiInfra.api.AchievementFilter
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** Unlocks one achievement of the profile: first in the DB, then on the server with the profile's other waiting unlocks. */
class AchievementUnlocker(private val profileId: String?, private val dao: CompositeMetrics, private val store: AchievementStore, settings: GameSettings) {
    suspend fun unlock(achievementName: String, key: String): AchievementResult {
        val profile = profileId ?: return AchievementResult.Failure(AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED, achievementFor(achievementName), null)
        val stored = dao.getAchievementsByIds(profile, listOf(achievementName)).firstOrNull()
        // One the server already counts as unlocked needs no request.
        if (stored != null && stored.state.isUnlocked && stored.state != AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY) {
            return AchievementResult(AchievementStatus.OK, Achievement(achievementName, true), profile)
        }
        // Kept in the DB first, so that an unlock the server doesn't get waits there for the next sync.
        dao.insertAchievements(listOf((stored ?: AchievementEntry(profile, achievementName, null, null, null, null, null, null, null, null,
            AchievementType.GOAL_BASED, null, 0L, AchievementState.LOCKED, 0, 0, 0))
            .copy(state = AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY, unlockTimestamp = Clock.now())))
        return when (val result = UnlockSync.syncUnlocks(profile, dao, store, store.logger).firstOrNull { it.name() == achievementName }) {
            is Unlocked -> AchievementResult(AchievementStatus.OK, Achievement(achievementName, true), profile)
            is Failure -> AchievementResult.Failure(result.error, achievementFor(achievementName), profile)
            null -> AchievementResult.Failure(AchievementStatus.ERROR_INTERNAL, achievementFor(achievementName), profile)
        }
    }

    companion object {
        fun achievementFor(name: String) = Achievement(name, false)

        private fun com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult.name() =
            if (this is Unlocked) achievementEntry.name else (this as Failure).entry.name
    }
}

/** Lists the profile's achievements: waiting unlocks are sent first, then the server's list goes into the DB and the answer comes from the DB. */
class AchievementFetcher(private val dao: CompositeMetrics, private val store: AchievementStore, private val profileGuid: String?, settings: GameSettings) {
    suspend fun fetch(key: String): AchievementList {
        val profile = profileGuid ?: return AchievementList.Failure(AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED, null)
        UnlockSync.syncUnlocks(profile, dao, store, store.logger)
        return when (val result = AchievementRefresher(dao, store, profile, null).refresh(null, key)) {
            is AchievementsApi.Result.Success ->
                AchievementList(AchievementStatus.OK, dao.getAchievements(profile).map { Achievement(it.name, it.state.isUnlocked) }, profile)
            is AchievementsApi.Result.Error -> AchievementList.Failure(result.error, profile)
        }
    }
}

/** The background sync, as [Metrics.refresh] runs it; offline, the waiting unlocks wait for the next try. */
object SendEventsUseCase {
    suspend fun trySendEventsInBackground(profileGuid: String?, dao: CompositeMetrics, components: GameFeaturesAgent.Components, key: String, settings: GameSettings) {
        val store = components.achievementStore() ?: return
        if (settings.isEnabled()) Metrics.refresh(profileGuid, dao, store, store.logger, key, null)
    }
}

/** The current profile's entries for the screens; a listing syncs first. */
class AchievementListUseCase(private val userAgent: UserAgent?, private val dao: CompositeMetrics, private val components: GameFeaturesAgent.Components, private val settings: GameSettings) {
    suspend fun getAchievements(): List<AchievementEntry> {
        val profile = userAgent?.currentProfileGuid ?: return emptyList()
        SendEventsUseCase.trySendEventsInBackground(profile, dao, components, RequestId.generate(), settings)
        return dao.getAchievements(profile)
    }

    fun observeAchievements() = AchievementFlowUseCase(dao, userAgent?.currentProfileGuid, settings).observeAchievements(AchievementFilter(true, true))

    /** Unlocks the player has seen no longer wait to be shown: marked here at once, then read on the server, whose read time is kept. */
    suspend fun markSeen(ids: List<String>, sessionId: String) {
        val profile = userAgent?.currentProfileGuid ?: return
        val seen = dao.getAchievementsByIds(profile, ids).filter { it.state == AchievementState.UNLOCKED_NOTIFY_USER }
        dao.insertAchievements(seen.map { it.copy(state = AchievementState.UNLOCKED_NOTIFIED) })
        val store = components.achievementStore() ?: return
        if (seen.isNotEmpty()) ReadReceiptSync(profile, seen, store.client, store.logger, sessionId).fetch()
            .filterIsInstance<Unlocked>().forEach { dao.insertAchievements(listOf(it.achievementEntry)) }
    }
}

/** The stored entries and counts of one profile as they change. */
class AchievementFlowUseCase(private val dao: AchievementDataSource, private val profileGuid: String?, settings: GameSettings) {
    fun observeCounts(): Flow<AchievementCount> = profileGuid?.let {
        combine(dao.diff(it), dao.putMetric(it), ::AchievementCount)
    } ?: flowOf(AchievementCount(0, 0))

    fun observeAchievements(filter: AchievementFilter): Flow<List<AchievementEntry>> =
        profileGuid?.let { dao.getMetric(it, filter) } ?: flowOf(emptyList())
}
