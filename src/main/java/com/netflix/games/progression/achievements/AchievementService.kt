package com.netflix.games.progression.achievements

import com.netflix.cl.model.game.AchievementActionType
import com.netflix.games.internal.Clock
import com.netflix.games.progression.achievements.logging.AchievementLogger
import java.time.Instant
import java.time.format.DateTimeParseException
import java.util.UUID

/** The achievement service behind the public API. */
interface AchievementService {
    suspend fun unlockAchievement(achievementName: String): AchievementResult

    suspend fun fetchAchievements(): AchievementList

    suspend fun syncMetrics()
}

/** How an achievement request ended; code() is the number reported with it. */
enum class AchievementStatus {
    OK,
    ERROR_PLATFORM_NOT_INITIALIZED,
    ERROR_USER_PROFILE_NOT_SELECTED,
    ERROR_UNKNOWN_ACHIEVEMENT,
    ERROR_ARCHIVED_ACHIEVEMENT,
    ERROR_INTERNAL,
    ERROR_NETWORK,
    ERROR_UNAVAILABLE;

    fun code(): Int = ordinal
}

typealias AchievementError = AchievementStatus
typealias AchievementErrorCode = AchievementStatus
typealias ResultCode = AchievementStatus

/** An unlock's outcome: its status, the achievement and the profile it was for. */
open class AchievementResult(private val status: AchievementStatus, val achievement: Achievement, private val userId: String?) {
    fun status() = status

    fun userId() = userId.orEmpty()

    class Failure(error: AchievementStatus, achievement: Achievement, userId: String?) : AchievementResult(error, achievement, userId)
}

/** A listing's outcome: its status, the achievements (null on failure) and the profile. */
open class AchievementList(private val status: AchievementStatus, private val achievements: List<Achievement>?, private val userId: String?) {
    fun status() = status

    fun achievements() = achievements

    fun userId() = userId.orEmpty()

    class Failure(error: AchievementStatus, userId: String?) : AchievementList(error, null, userId)
}

object RequestId {
    fun generate() = UUID.randomUUID().toString()
}

/** The server's times: ISO-8601 text to and from epoch milliseconds. */
object Timestamps {
    fun now(): String = Instant.ofEpochMilli(Clock.now()).toString()

    /** A time that doesn't parse is logged and read as 0. */
    fun parse(text: String, actionType: AchievementActionType, achievementId: String, logger: AchievementLogger): Long = try {
        Instant.parse(text).toEpochMilli()
    } catch (e: DateTimeParseException) {
        logger.logError(AchievementStatus.ERROR_INTERNAL, actionType, 0, achievementId, e, null)
        0L
    }
}

typealias TimestampParser = Timestamps

/** The repository's clock and its checks of a stored entry. */
object AchievementUtils {
    fun currentTimeMillis() = Clock.now()

    /** A state the server holds: unlocked, and not waiting to be sent. */
    fun isValidState(state: com.netflix.games.progression.achievements.db.AchievementState) = com.netflix.games.progression.achievements.db.UnlockStatus.isUnlockedOnServer(state)

    fun isValidProgress(progress: Int) = progress >= 0
}
