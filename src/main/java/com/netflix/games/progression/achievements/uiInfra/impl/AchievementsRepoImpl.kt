/*
 * Turns achievement entries from an optional data source into UI `Achievement` models. Each read
 * method maps the source's entries through `toAchievement`. When there is no source, reads return
 * an empty list, an empty flow emission or a count of (0, 0), and writes do nothing. The entry's
 * locked state decides which description, icon and status an achievement gets. The "new
 * achievements" methods keep only entries in `UNLOCKED_NOTIFY_USER` state, and `markAsSeen` passes
 * the ids on to the source.
 */
package com.netflix.games.progression.achievements.uiInfra.impl

import com.netflix.games.progression.achievements.TimestampConverter
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.db.AchievementStateUtils
import com.netflix.games.progression.achievements.uiInfra.api.AchievementFilter
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsDataSource
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementCount
import com.netflix.games.progression.achievements.uiInfra.api.models.AchievementStatus
import com.netflix.games.progression.achievements.uiInfra.api.models.LockedType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * [AchievementsRepo] backed by an optional [AchievementsDataSource].
 * Maps achievement entries to UI models; returns empty results when no source is set.
 */
class AchievementsRepoImpl(private val source: AchievementsDataSource?) : AchievementsRepo {
    /**
     * A locked entry gets `LockedType.Default` and a detail taken from its state. An unlocked
     * entry gets its unlock time converted from epoch millis, or null when `unlockTimestamp` is
     * absent.
     */
    private fun status(entry: AchievementEntry): AchievementStatus =
        if (AchievementStateUtils.isLocked(entry.state)) {
            AchievementStatus.Locked(LockedType.Default, AchievementStateUtils.lockedStatusDetail(entry.state))
        } else {
            AchievementStatus.Unlocked(
                entry.unlockTimestamp?.let { TimestampConverter.fromEpochMillis(it) },
                AchievementStateUtils.unlockedStatusDetail(entry.state)
            )
        }

    /**
     * A missing description for the current state becomes "" and does not fall back to the other
     * state's text. For example, a locked entry with a null `lockedDescription` but a set
     * `unlockedDescription` yields "".
     */
    private fun description(entry: AchievementEntry): String = if (AchievementStateUtils.isLocked(entry.state)) {
        entry.lockedDescription ?: ""
    } else entry.unlockedDescription ?: ""

    /**
     * The title defaults to "", but the chosen icon URL is passed through even when null. The lock
     * check runs on the same `entry.state` for description, icon and status, so all three agree.
     */
    fun toAchievement(entry: AchievementEntry): Achievement {
        return Achievement(
            entry.name,
            entry.title ?: "",
            description(entry),
            if (AchievementStateUtils.isLocked(entry.state)) entry.lockedIconUrl else entry.unlockedIconUrl,
            status(entry)
        )
    }

    override fun getAchievements(filter: AchievementFilter): Flow<List<Achievement>> {
        return source?.getAchievementsFlow(filter)?.map { entries -> entries.map { toAchievement(it) } }
            ?: flowOf(listOf())
    }

    override fun observeAchievements(): Flow<List<Achievement>> {
        return source?.observeAchievements()?.map { entries -> entries.map { toAchievement(it) } }
            ?: flowOf(listOf())
    }

    /**
     * Counts are passed through from the source unchanged.
     */
    override fun getAchievementCount(): Flow<AchievementCount> =
        source?.getAchievementCounts() ?: flowOf(AchievementCount(0, 0))

    override suspend fun fetchAchievements(): List<Achievement> =
        source?.getAchievements()?.map { toAchievement(it) } ?: listOf()

    /**
     * The list, including null, is forwarded as is; the source decides what null means.
     */
    override suspend fun refreshAchievements(list: List<String>?) {
        source?.refreshAchievements(list)
    }

    /**
     * Filtering happens before mapping. An emission of five entries, two of them
     * `UNLOCKED_NOTIFY_USER`, becomes a list of two achievements.
     */
    override fun observeNewAchievements(): Flow<List<Achievement>> = source?.observeAchievements()
        ?.map { entries -> entries.filter { it.state == AchievementState.UNLOCKED_NOTIFY_USER }.map { toAchievement(it) } } ?: flowOf(listOf())

    /**
     * Suspends until the source's first emission. Without a source, it returns the empty list from
     * `flowOf` at once.
     */
    override suspend fun getNewAchievements(): List<Achievement> = observeNewAchievements().first()

    override suspend fun markAsSeen(ids: List<String>) {
        source?.markAchievementsSeen(ids)
    }
}
