package com.netflix.games.progression.achievements.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.TypeConverter

/** One achievement of one profile, as stored in achievement_table. */
@Entity(tableName = "achievement_table", primaryKeys = ["profile_guid", "name"])
data class AchievementEntry(
    @ColumnInfo(name = "profile_guid") val profileGuid: String,
    val name: String,
    val title: String?,
    @ColumnInfo(name = "locked_description") val lockedDescription: String?,
    @ColumnInfo(name = "unlocked_description") val unlockedDescription: String?,
    @ColumnInfo(name = "locked_icon_url") val lockedIconUrl: String?,
    @ColumnInfo(name = "unlocked_icon_url") val unlockedIconUrl: String?,
    @ColumnInfo(name = "unlock_timestamp") val unlockTimestamp: Long?,
    @ColumnInfo(name = "notification_timestamp") val notificationTimestamp: Long?,
    @ColumnInfo(name = "remote_create_timestamp") val remoteCreateTimestamp: Long?,
    @ColumnInfo(name = "achievement_type") val achievementType: AchievementType,
    @ColumnInfo(name = "stat_name") val statName: String?,
    @ColumnInfo(name = "stat_threshold_value") val statThresholdValue: Long,
    val state: AchievementState,
    @ColumnInfo(name = "unlock_retry_count") val unlockRetryCount: Int,
    @ColumnInfo(name = "notify_retry_count") val notifyRetryCount: Int,
    @ColumnInfo(name = "locked_sort_order") val lockedSortOrder: Int,
)

enum class AchievementType { GOAL_BASED }

/** Where an achievement stands: locked, unlocked here but not yet on the server, or unlocked and (not yet) shown to the player. */
enum class AchievementState {
    LOCKED,
    LOCKED_DISABLED,
    OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY,
    UNLOCKED_NOTIFY_USER,
    UNLOCKED_NOTIFIED;

    val isUnlocked get() = this > LOCKED_DISABLED

    companion object {
        /** Unlocks still to be sent to the server. */
        val PENDING = listOf(OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY.ordinal)

        fun canUnlock(state: AchievementState) = !state.isUnlocked

        fun isUnlockedOnServer(state: AchievementState) = state.isUnlocked && !needsServerSync(state)

        fun needsServerSync(state: AchievementState) = state == OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY
    }
}

typealias UnlockState = AchievementState
typealias UnlockStatus = AchievementState

/** The achievements DB as the background refresh takes it: its manager. */
typealias GameRecord = CompositeMetrics

/** The achievements DB's migrations: none, it is at its first version. */
object diff {
    fun set(): Array<androidx.room.migration.Migration> = emptyArray()
}

/** The state a listed achievement's server criteria give: event-based ones are locked (disabled unless enabled), the others unlocked, notified when they have an end time. */
object AchievementFlags {
    fun of(enabled: Boolean, eventBased: Boolean, hasEndTime: Boolean) = when {
        eventBased -> if (enabled) AchievementState.LOCKED else AchievementState.LOCKED_DISABLED
        hasEndTime -> AchievementState.UNLOCKED_NOTIFIED
        else -> AchievementState.UNLOCKED_NOTIFY_USER
    }
}

class Converters {
    @TypeConverter
    fun fromAchievementType(type: AchievementType) = type.ordinal

    @TypeConverter
    fun toAchievementType(value: Int) = AchievementType.entries[value]

    @TypeConverter
    fun fromAchievementState(state: AchievementState) = state.ordinal

    @TypeConverter
    fun toAchievementState(value: Int) = AchievementState.entries.getOrNull(value)
}
