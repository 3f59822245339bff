/*
 * Keeps a per-profile local store of achievements in step with the achievement server. Reads go to
 * the DAO for the profile the user agent reports, or yield an empty list when there is none.
 * fetchAchievements runs a refresh before it reads. Unlocks are written locally first; then, when
 * the games setting is on, pending rows are sent to the service in chunks. The classified
 * responses are written back as updates, inserts and removals, and successful updates are logged.
 * The companion functions take all their collaborators as arguments and share no state.
 */
package com.netflix.games.progression.achievements.repository

import com.netflix.games.settings.GameSettings as GamesConfig
import com.netflix.games.progression.achievements.AchievementUtils
import com.netflix.games.progression.achievements.ResultCode
import com.netflix.games.progression.achievements.db.CompositeMetrics as AchievementDao
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.UnlockStatus
import com.netflix.games.progression.achievements.logging.AchievementLogger
import com.netflix.games.progression.achievements.network.AchievementService
import com.netflix.games.progression.achievements.sync.UnlockSync
import com.netflix.games.progression.achievements.uiInfra.api.AchievementDataSource
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class AchievementRepository(
    private val userAgent: UserAgent?,
    private val achievementDao: AchievementDao,
    private val achievementService: AchievementService,
    private val achievementLogger: AchievementLogger,
    private val gamesConfig: GamesConfig,
) {
    /**
     * The profile is read once, so the returned flow stays tied to that profile after a later
     * switch. With no user agent or no profile, it emits a single empty list.
     */
    fun observeAchievements(): Flow<List<AchievementEntry>> {
        return userAgent?.currentProfileGuid?.let {
            achievementDao.observeAchievements(it)
        } ?: flowOf(emptyList())
    }

    suspend fun fetchAchievements(): List<AchievementEntry> {
        val currentProfileGuid = userAgent?.currentProfileGuid ?: return emptyList()
        // The refresh is called before the read below. It reads the profile from the user agent
        // again rather than reusing currentProfileGuid.
        AchievementRefresher(
            achievementDao as AchievementDataSource,
            achievementService,
            userAgent?.currentProfileGuid,
            gamesConfig
        ).refresh(null)
        return achievementDao.getAchievements(currentProfileGuid)
    }

    suspend fun unlockAchievements(achievementIds: List<String>, profileGuid: String) {
        val currentProfileGuid = userAgent?.currentProfileGuid

        // Null when no profile is current, in which case nothing below is written.
        val rawEntries = currentProfileGuid?.let {
            achievementDao.getAchievementsByIds(it, achievementIds)
        }

        // Requested ids with no stored row, and rows failing canUnlock, are dropped without
        // notice. For example, ids a, b and c with only a and b stored, and only a passing
        // canUnlock, give one updated row for a. Its state depends on whether the server already
        // counts it as unlocked.
        val updated = rawEntries?.filter { UnlockStatus.canUnlock(it.state) }?.map { entry ->
            val status = if (UnlockStatus.isUnlockedOnServer(entry.state)) {
                UnlockStatus.UNLOCKED_NOTIFY_USER
            } else {
                UnlockStatus.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY
            }

            entry.copy(
                state = status,
                unlockTimestamp = AchievementUtils.currentTimeMillis()
            )
        }
        // The local write comes before the settings check, so an unlock is kept on the device even
        // when nothing is sent.
        updated?.let { achievementDao.updateAchievements(it) }

        if (!gamesConfig.isEnabled()) return
        // The profile is read again; if none is current now, the local write stands and no sync
        // runs.
        val syncProfileGuid = userAgent?.currentProfileGuid ?: return

        // Unlocks that still need the server are pushed before the regular sync
        if (updated?.any { UnlockStatus.needsServerSync(it.state) } ?: false) {
            UnlockSync.syncUnlocks(
                syncProfileGuid,
                achievementDao,
                achievementService,
                achievementLogger
            )
        }
        // syncProfileGuid selects the local rows. The caller's profileGuid goes in as
        // currentProfileGuid, which is what the service and logger receive.
        syncAchievements(
            syncProfileGuid,
            achievementDao,
            achievementService,
            achievementLogger,
            profileGuid
        )
    }

    companion object {
        private suspend fun sendPendingUnlocks(
            profileGuid: String,
            achievementDao: AchievementDao,
            achievementService: AchievementService,
            achievementLogger: AchievementLogger,
            currentProfileGuid: String
        ) {
            val entries = achievementDao.getPendingAchievements(profileGuid)
            // An empty pending list skips the service entirely.
            if (entries.isEmpty()) return
            sendUnlocks(
                profileGuid,
                entries,
                achievementDao,
                achievementService,
                achievementLogger,
                currentProfileGuid
            )
        }

        private suspend fun sendUnlocks(
            profileGuid: String,
            entries: List<AchievementEntry>,
            achievementDao: AchievementDao,
            achievementService: AchievementService,
            achievementLogger: AchievementLogger,
            currentProfileGuid: String
        ) {
            // The server takes at most 10 achievements per request
            val chunks: List<List<AchievementEntry>> = entries.chunked(10)

            for (chunk in chunks) {
                // Each chunk is its own request, and later chunks are sent whatever earlier ones
                // returned, unless a call throws. For example, 23 pending rows make requests of
                // 10, 10 and 3.
                val responses = achievementService.unlockAchievements(profileGuid, chunk, currentProfileGuid)
                val updatedOutcomes = ArrayList<UnlockSync.Outcome>()
                val insertedOutcomes = ArrayList<UnlockSync.Outcome>()
                val removedOutcomes = ArrayList<UnlockSync.Outcome>()
                if (responses.isNotEmpty()) {
                    // map is used only for its side effect: classify sorts each response into one
                    // of the three lists. If the response list is empty, all three stay empty, so
                    // nothing is written or logged for this chunk.
                    responses.map { UnlockSync.classify(it, updatedOutcomes, insertedOutcomes, removedOutcomes) }
                    applyChanges(
                        updatedOutcomes.map { it.entry },
                        insertedOutcomes.map { it.entry },
                        removedOutcomes.map { it.entry },
                        profileGuid,
                        achievementDao
                    )
                }
                // Only updated outcomes are logged, each with ResultCode.OK and its own metadata
                // lookup, so one DAO read is made per logged entry.
                updatedOutcomes.map { outcome ->
                    achievementLogger.logUnlock(
                        ResultCode.OK,
                        outcome.entry.name,
                        outcome.entry.lockedSortOrder,
                        achievementDao.getAchievementMetadata(profileGuid, listOf(outcome.entry.name)),
                        currentProfileGuid,
                        outcome.details
                    )
                }
            }
        }

        private suspend fun markNotified(
            profileGuid: String,
            achievementDao: AchievementDao
        ) {
            val entries = achievementDao.getPendingAchievements(profileGuid)
            if (entries.isEmpty()) return
            // Pending rows with an invalid state or progress are left untouched and keep their
            // current state.
            val achievements = entries.filter { entry ->
                AchievementUtils.isValidState(entry.state) && AchievementUtils.isValidProgress(entry.lockedSortOrder)
            }
            val updatedAchievements = achievements.map {
                it.copy(
                    state = UnlockStatus.UNLOCKED_NOTIFIED
                )
            }
            achievementDao.updateAchievements(updatedAchievements)
        }

        private suspend fun applyChanges(
            updatedEntries: List<AchievementEntry>,
            insertedEntries: List<AchievementEntry>,
            removedEntries: List<AchievementEntry>,
            profileGuid: String,
            achievementDao: AchievementDao
        ) {
            // Each DAO call is skipped when its list is empty, and the three run in the order
            // update, insert, remove.
            if (updatedEntries.isNotEmpty()) {
                achievementDao.updateAchievements(updatedEntries)
            }
            if (insertedEntries.isNotEmpty()) {
                achievementDao.insertAchievements(insertedEntries)
            }
            if (removedEntries.isNotEmpty()) {
                achievementDao.removeAchievements(removedEntries)
            }
        }

        suspend fun syncAchievements(
            profileGuid: String,
            achievementDao: AchievementDao,
            achievementService: AchievementService,
            achievementLogger: AchievementLogger,
            currentProfileGuid: String
        ) {
            // For each profile, marking runs before sending, so sendPendingUnlocks queries the
            // pending rows only after they have been marked.
            markNotified(profileGuid, achievementDao)
            sendPendingUnlocks(profileGuid, achievementDao, achievementService, achievementLogger, currentProfileGuid)

            // Then every other profile stored on the device
            val otherProfileGuids = achievementDao.getProfileGuids().filter { it != profileGuid }
            // Profiles are handled one after another, in the order getProfileGuids returns them.
            // The same currentProfileGuid is passed for every profile.
            otherProfileGuids.map { guid ->
                markNotified(guid, achievementDao)
                sendPendingUnlocks(guid, achievementDao, achievementService, achievementLogger, currentProfileGuid)
            }
        }
    }
}
