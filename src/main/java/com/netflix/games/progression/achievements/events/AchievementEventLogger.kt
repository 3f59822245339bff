/*
 * Turns each achievement request's start and outcome into a client-log event. Every public method
 * goes through log, which puts the request key first as requestId and wraps the fields in an
 * AchievementEvent whose context type is a fixed prefix plus the step name. Result methods choose
 * an Ended step when the status is OK and an Error step otherwise, so one call covers both
 * outcomes. The shared key ties a request's events together.
 */
package com.netflix.games.progression.achievements.events

import com.netflix.cl.Logger
import com.netflix.cl.model.event.discrete.game.GameEvent
import com.netflix.cl.model.game.AchievementMetadata
import com.netflix.cl.model.game.NotificationSource
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.AchievementStatus
import com.netflix.mediaclient.service.NetflixPlatformProvider

/** A client-log event of an achievement request: game.Achievement<step> with its fields. */
class AchievementEvent(step: String, vararg fields: Pair<String, Any?>) :
    GameEvent(NetflixPlatformProvider.gamePlaySessionId, NetflixPlatformProvider.gameSdkType, null, *fields) {
    init {
        // The context is the prefix plus the step, so step "FetchStarted" gives
        // game.AchievementFetchStarted.
        addContextType("game.Achievement$step")
    }
}

/** Logs each achievement request's start and outcome to the client log, under the request's key. */
open class AchievementEventLogger {
    private fun log(step: String, key: String, vararg fields: Pair<String, Any?>) = Logger.logEvent(AchievementEvent(step, "requestId" to key, *fields))

    /**
     * A null list yields null, not an empty array.
     */
    private fun ids(achievements: List<Achievement>?) = achievements?.map { it.name }?.toTypedArray()

    fun logUnlockStarted(key: String, name: String) = log("UnlockStarted", key, "achievementId" to name)

    /**
     * Always logged as UnlockError, whatever status is passed.
     */
    fun logUnlockFailure(key: String, error: AchievementStatus, name: String, hideLocked: Boolean) =
        log("UnlockError", key, "achievementId" to name, "error" to error.name, "hideLocked" to hideLocked)

    /**
     * Status OK gives UnlockEnded and any other gives UnlockError, with the status name in error
     * either way.
     */
    fun logUnlockResult(key: String, userId: String, error: AchievementStatus, name: String, unlockRetries: Int, hideLocked: Boolean, metadata: AchievementMetadata?) =
        log(if (error == AchievementStatus.OK) "UnlockEnded" else "UnlockError", key, "userId" to userId, "error" to error.name,
            "achievementId" to name, "unlockRetries" to unlockRetries, "hideLocked" to hideLocked, "metadata" to metadata)

    fun logNotification(key: String, source: NotificationSource, names: List<String>, metadata: AchievementMetadata?) =
        log("NotificationShown", key, "source" to source, "achievementIds" to names.toTypedArray(), "metadata" to metadata)

    fun logFetchStarted(key: String) = log("FetchStarted", key)

    fun logFetchFailure(key: String, error: AchievementStatus, achievements: List<Achievement>, hideLocked: Boolean) =
        log("FetchError", key, "error" to error.name, "achievementIds" to ids(achievements), "hideLocked" to hideLocked)

    /**
     * Same OK/Error choice as for unlock results; a null list logs null achievementIds.
     */
    fun logFetchResult(key: String, userId: String, error: AchievementStatus, achievements: List<Achievement>?, hideLocked: Boolean, metadata: AchievementMetadata?) =
        log(if (error == AchievementStatus.OK) "FetchEnded" else "FetchError", key, "userId" to userId, "error" to error.name,
            "achievementIds" to ids(achievements), "hideLocked" to hideLocked, "metadata" to metadata)

    fun logShowPanelStarted(key: String) = log("ShowPanelStarted", key)

    /**
     * OK gives ShowPanelEnded, anything else ShowPanelError.
     */
    fun logShowPanelResult(key: String, error: AchievementStatus, hideLocked: Boolean) =
        log(if (error == AchievementStatus.OK) "ShowPanelEnded" else "ShowPanelError", key, "error" to error.name, "hideLocked" to hideLocked)
}

/**
 * A concrete subclass that adds nothing to the base logger.
 */
class DefaultAchievementEventLogger : AchievementEventLogger()
