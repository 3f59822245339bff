/*
 * The screen-facing achievement model, whose status is locked or unlocked and keeps the stored
 * state.
 */
package com.netflix.games.progression.achievements.uiInfra.api.models

import com.netflix.games.progression.achievements.db.AchievementState
import java.time.Instant

/** An achievement as the SDK's screens show it. */
data class Achievement(val id: String, val title: String, val description: String, val imageUrl: String?, val status: AchievementStatus)

enum class LockedType { Default }

sealed class AchievementStatus {
    /**
     * Only one locked type exists, Default.
     */
    data class Locked(val type: LockedType, val detail: AchievementState) : AchievementStatus()

    /**
     * The unlock time is nullable.
     */
    data class Unlocked(val unlockedAt: Instant?, val detail: AchievementState) : AchievementStatus()
}
