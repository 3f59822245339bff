package com.netflix.games.social.db

import androidx.room.Database
import androidx.room.RoomDatabase

/** The social Room database, social_db; its _Impl is written in Room's generated shape. */
@Database(entities = [SocialPlayerEntry::class], version = 1)
abstract class SocialDatabase : RoomDatabase() {
    abstract fun socialPlayerDao(): SocialDao
}
