/*
 * Reports a failed achievement request twice, as a local error line and as a RequestError
 * client-log event. It also logs unlocks the server accepted as UnlockEnded events.
 */
package com.netflix.games.progression.achievements.logging

import com.netflix.cl.Logger
import com.netflix.cl.model.game.AchievementActionType
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.games.progression.achievements.events.AchievementEvent
import com.netflix.mediaclient.Log

/** Logs a failed achievement request to the client log. */
open class AchievementLogger {
    /**
     * The tag becomes requestId; a null exception leaves message null in the event and prints
     * "null" in the local line.
     */
    fun logError(error: AchievementStatus, actionType: AchievementActionType, statusCode: Int, achievementId: String?, exception: Throwable?, tag: String?) {
        Log.e("nf_achievements", "$actionType $achievementId: $error ${exception?.message}")
        Logger.logEvent(AchievementEvent("RequestError", "requestId" to tag, "actionType" to actionType, "error" to error.name,
            "statusCode" to statusCode, "achievementId" to achievementId, "message" to exception?.message))
    }

    /** Logs an unlock the server took in a sync, for the profile that asked. */
    fun logUnlock(result: AchievementStatus, achievementId: String, progress: Int, metadata: AchievementMetadata?, profileGuid: String, requestId: String?) =
        Logger.logEvent(AchievementEvent("UnlockEnded", "requestId" to requestId, "userId" to profileGuid, "error" to result.name,
            "achievementId" to achievementId, "progress" to progress, "metadata" to metadata))
}

/**
 * An alias only: code that uses MetricsListener gets this same class.
 */
typealias MetricsListener = AchievementLogger
