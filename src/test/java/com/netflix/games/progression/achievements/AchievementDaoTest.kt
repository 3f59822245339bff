/*
 * Checks the write rules of the achievement DAO on an in-memory Room database. The database is
 * built anew for each test instance, so no rows carry over between tests. entry() fills only the
 * profile, name, state and unlock time, with type GOAL_BASED and zeros in the trailing counters;
 * every other field is null. Each test writes through one DAO method, then reads the rows back
 * through getByProfile, getProfileGuids or getEntry. All DAO calls run inside runBlocking.
 */
package com.netflix.games.progression.achievements

import androidx.room.Room
import com.netflix.games.progression.achievements.db.AchievementDatabase
import com.netflix.games.progression.achievements.db.AchievementEntry
import com.netflix.games.progression.achievements.db.AchievementState
import com.netflix.games.progression.achievements.db.AchievementState.LOCKED
import com.netflix.games.progression.achievements.db.AchievementState.OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY
import com.netflix.games.progression.achievements.db.AchievementState.UNLOCKED_NOTIFY_USER
import com.netflix.games.progression.achievements.db.AchievementType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The achievements DB's rules: what a listing keeps, what a replacement drops, when retries count. */
@RunWith(RobolectricTestRunner::class)
class AchievementDaoTest {
    /**
     * Room refuses queries on the main thread by default. allowMainThreadQueries lets these tests
     * call the DAO from the test thread.
     */
    private val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AchievementDatabase::class.java)
        .allowMainThreadQueries().build().achievementDao()

    private fun entry(profile: String, name: String, state: AchievementState, unlockedAt: Long? = null) =
        AchievementEntry(profile, name, null, null, null, null, null, unlockedAt, null, null, AchievementType.GOAL_BASED, null, 0L, state, 0, 0, 0)

    @Test
    fun aListingSayingLockedKeepsAnUnlockNotYetSentButTakesTheServersUnlock() = runBlocking {
        dao.insertAll(entry("p", "a", OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY, 5L), entry("p", "b", OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY, 5L))
        // For "a", a LOCKED listing leaves the offline unlock and its time 5. For "b", the
        // server's UNLOCKED_NOTIFY_USER and time 7 replace the waiting state.
        dao.upsertAll(entry("p", "a", LOCKED), entry("p", "b", UNLOCKED_NOTIFY_USER, 7L))
        assertEquals(listOf(OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY to 5L, UNLOCKED_NOTIFY_USER to 7L),
            dao.getByProfile("p").sortedBy { it.name }.map { it.state to it.unlockTimestamp })
    }

    @Test
    fun aReplacementDropsUnlistedRowsAndProfilesBeyondTheLimit() = runBlocking {
        dao.insertAll(entry("p", "gone", LOCKED), entry("q", "a", LOCKED), entry("r", "a", LOCKED))
        // Profile "p" keeps only the listed "a", and "gone" is deleted. Three profiles (p, q, r)
        // with a limit of 2 leave two profile guids; the test does not check which one goes.
        dao.replaceEntries("p", listOf(entry("p", "a", LOCKED)), 2)
        assertEquals(listOf("a"), dao.getByProfile("p").map { it.name })
        assertEquals(2, dao.getProfileGuids().size)
    }

    @Test
    fun retriesCountOnlyInTheGivenStateAndAnInsertResetsThem() = runBlocking {
        dao.insertAll(entry("p", "a", OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY))
        dao.incrementUnlockRetry("p", "a", OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY.ordinal)
        // The row is not LOCKED, so this call leaves the count at the 1 from the line above.
        dao.incrementUnlockRetry("p", "a", LOCKED.ordinal)
        assertEquals(1, dao.getEntry("p", "a")!!.unlockRetryCount)
        // Writing the same row again through insertAll brings its retry count back to 0.
        dao.insertAll(entry("p", "a", OFFLINE_UNLOCKED_AWAIT_SERVER_UNLOCK_NOTIFY))
        assertEquals(0, dao.getEntry("p", "a")!!.unlockRetryCount)
    }
}
