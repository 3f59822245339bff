package com.netflix.games.progression.achievements.usecase

import com.netflix.games.internal.Clock
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.AchievementList
import com.netflix.games.progression.achievements.AchievementResult
import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.RequestId
import com.netflix.games.progression.achievements.db.AchievementDao
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.db.AchievementType
import com.netflix.games.progression.achievements.remote.AchievementRequest
import com.netflix.games.progression.achievements.remote.AchievementsApi
import com.netflix.games.progression.achievements.store.AchievementStore
import com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult.Failure
import com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult.Unlocked
import com.netflix.games.progression.achievements.sync.ReadReceiptSync
import com.netflix.games.progression.achievements.sync.UnlockSync
import com.netflix.games.progression.achievements.uiInfra.api.AchievementFilter
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** Unlocks one achievement of the profile: first in the DB, then on the server with the profile's other waiting unlocks. */
class AchievementUnlocker(private val profileId: String?, private val dao: AchievementDao, private val store: AchievementStore, settings: GameSettings) {
    suspend fun unlock(achievementName: String, key: String): AchievementResult {
        val profile = profileId ?: return AchievementResult.Failure(AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED, achievementFor(achievementName), null)
        val stored = dao.getEntry(profile, achievementName)
        // One the server already counts as unlocked needs no request.
        if (stored != null && stored.state.isUnlocked && stored.state != AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY) {
            return AchievementResult(AchievementStatus.OK, Achievement(achievementName, true), profile)
        }
        // Kept in the DB first, so that an unlock the server doesn't get waits there for the next sync.
        dao.insertAll((stored ?: AchievementEntry(profile, achievementName, null, null, null, null, null, null, null, null,
            AchievementType.GOAL_BASED, null, 0L, AchievementState.LOCKED, 0, 0, 0))
            .copy(state = AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY, unlockTimestamp = Clock.now()))
        return when (val result = syncPending(profile, dao, store, key).firstOrNull { it.name() == achievementName }) {
            is Unlocked -> AchievementResult(AchievementStatus.OK, Achievement(achievementName, true), profile)
            is Failure -> AchievementResult.Failure(result.error, achievementFor(achievementName), profile)
            null -> AchievementResult.Failure(AchievementStatus.ERROR_INTERNAL, achievementFor(achievementName), profile)
        }
    }

    companion object {
        fun achievementFor(name: String) = Achievement(name, false)

        private fun com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult.name() =
            if (this is Unlocked) achievementEntry.name else (this as Failure).entry.name

        /**
         * Sends the profile's waiting unlocks in one batch and stores the answers: an unlocked one as the server has it, an
         * unknown or archived one is dropped, any other failure leaves it waiting with one more try counted.
         */
        suspend fun syncPending(profile: String, dao: AchievementDao, store: AchievementStore, key: String?): List<com.netflix.games.progression.achievements.sync.AchievementSync.AchievementResult> {
            val pending = dao.getByStates(profile, AchievementState.PENDING)
            if (pending.isEmpty()) return emptyList()
            return UnlockSync(profile, pending, store.client, store.logger, key).fetch().onEach {
                when {
                    it is Unlocked -> dao.insertAll(it.achievementEntry)
                    (it as Failure).error == AchievementStatus.ERROR_UNKNOWN_ACHIEVEMENT || it.error == AchievementStatus.ERROR_ARCHIVED_ACHIEVEMENT ->
                        dao.deleteEntry(profile, it.entry.name)
                    else -> dao.incrementUnlockRetry(profile, it.entry.name, it.entry.state.ordinal)
                }
            }
        }
    }
}

/** Lists the profile's achievements: waiting unlocks are sent first, then the server's list goes into the DB and the answer comes from the DB. */
class AchievementFetcher(private val dao: AchievementDao, private val store: AchievementStore, private val profileGuid: String?, settings: GameSettings) {
    suspend fun fetch(key: String): AchievementList {
        val profile = profileGuid ?: return AchievementList.Failure(AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED, null)
        AchievementUnlocker.syncPending(profile, dao, store, key)
        return when (val result = AchievementRequest(profile, store.client, store.logger, key).fetch()) {
            is AchievementsApi.Result.Success -> {
                dao.replaceEntries(profile, result.entries, MAX_PROFILES)
                AchievementList(AchievementStatus.OK, dao.getByProfile(profile).map { Achievement(it.name, it.state.isUnlocked) }, profile)
            }
            is AchievementsApi.Result.Error -> AchievementList.Failure(result.error, profile)
        }
    }

    companion object {
        /** The profiles an account can have: the DB keeps the achievements of at most this many. */
        const val MAX_PROFILES = 5
    }
}

/** The background sync: the profile's waiting unlocks go to the server and its list comes back into the DB; offline, they wait for the next try. */
object SendEventsUseCase {
    suspend fun trySendEventsInBackground(profileGuid: String?, dao: AchievementDao, components: GameFeaturesAgent.Components, key: String, settings: GameSettings) {
        val store = components.achievementStore() ?: return
        if (profileGuid != null && settings.isEnabled()) AchievementFetcher(dao, store, profileGuid, settings).fetch(key)
    }
}

/** The current profile's entries for the screens; a listing syncs first. */
class AchievementListUseCase(private val userAgent: UserAgent?, private val dao: AchievementDao, private val components: GameFeaturesAgent.Components, private val settings: GameSettings) {
    suspend fun getAchievements(): List<AchievementEntry> {
        val profile = userAgent?.currentProfileGuid ?: return emptyList()
        SendEventsUseCase.trySendEventsInBackground(profile, dao, components, RequestId.generate(), settings)
        return dao.getByProfile(profile)
    }

    fun observeAchievements() = AchievementFlowUseCase(dao, userAgent?.currentProfileGuid, settings).observeAchievements(AchievementFilter(true, true))

    /** Unlocks the player has seen no longer wait to be shown: marked here at once, then read on the server, whose read time is kept. */
    suspend fun markSeen(ids: List<String>, sessionId: String) {
        val profile = userAgent?.currentProfileGuid ?: return
        val seen = dao.getByNames(profile, ids).filter { it.state == AchievementState.UNLOCKED_NOTIFY_USER }
        dao.insertAll(*seen.map { it.copy(state = AchievementState.UNLOCKED_NOTIFIED) }.toTypedArray())
        val store = components.achievementStore() ?: return
        if (seen.isNotEmpty()) ReadReceiptSync(profile, seen, store.client, store.logger, sessionId).fetch()
            .filterIsInstance<Unlocked>().forEach { dao.insertAll(it.achievementEntry) }
    }
}

/** The stored entries and counts of one profile as they change. */
class AchievementFlowUseCase(private val dao: AchievementDao, private val profileGuid: String?, settings: GameSettings) {
    fun observeCounts(): Flow<AchievementCount> = profileGuid?.let {
        combine(dao.observeCountByStates(it, AchievementFilter(false, true).states()), dao.observeCount(it), ::AchievementCount)
    } ?: flowOf(AchievementCount(0, 0))

    fun observeAchievements(filter: AchievementFilter): Flow<List<AchievementEntry>> =
        profileGuid?.let { dao.observeByStates(it, filter.states()) } ?: flowOf(emptyList())
}
