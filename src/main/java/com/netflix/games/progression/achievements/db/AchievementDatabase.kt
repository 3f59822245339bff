package com.netflix.games.progression.achievements.db

import androidx.room.Database
import androidx.room.RoomDatabase

/** The achievements Room database, achievements_db; its _Impl is written in Room's generated shape. */
@Database(entities = [AchievementEntry::class], version = 1)
abstract class AchievementDatabase : RoomDatabase() {
    abstract fun achievementDao(): AchievementDao
}
