/*
 * Unlocks achievements, fetches the current profile's achievements, and opens the achievements
 * panel, logging each request from start to outcome. Each public method creates a request id, logs
 * a start event, waits for the platform, and then looks up the user agent, the achievement
 * database and the achievement store through lazily cached getters. If the platform reports an
 * error or any lookup returns null, the method logs ERROR_PLATFORM_NOT_INITIALIZED and returns
 * early. Otherwise unlock and fetch hand off to AchievementUnlocker and AchievementFetcher, then
 * log the result with metadata read from the database. The panel method only checks that a profile
 * is selected before it finishes the panel flow. The three cache fields are shared by every call.
 */
package com.netflix.games.progression.achievements

import com.netflix.cl.model.game.NotificationSource
import com.netflix.games.logging.Loggable
import com.netflix.games.logging.Logger
import com.netflix.games.progression.achievements.db.CompositeMetrics as AchievementDao
import com.netflix.games.progression.achievements.events.AchievementEventLogger
import com.netflix.games.progression.achievements.events.DefaultAchievementEventLogger
import com.netflix.games.progression.achievements.store.AchievementStore
import com.netflix.games.progression.achievements.usecase.AchievementFetcher
import com.netflix.games.progression.achievements.usecase.AchievementUnlocker
import com.netflix.games.settings.GameSettings
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

/**
 * Unlocks and fetches achievements and shows the achievements panel, depending on [settings].
 */
internal class AchievementServiceImpl(
    private val platform: NetflixPlatform,
    private val settings: GameSettings,
    override val logger: Logger,
    override val coroutineContext: CoroutineContext = Dispatchers.IO,
    override val serviceName: String = "nf_achievementServiceImpl",
    private val achievementLogger: AchievementEventLogger = DefaultAchievementEventLogger(),
) : Loggable, AchievementService, CoroutineScope {
    companion object

    /**
     * These cache fields are filled by the getters below. A null lookup is stored as null, so the
     * next call runs the lookup again instead of keeping the failure.
     */
    private var cachedDiff: AchievementStore? = null
    private var cachedUserAgent: UserAgent? = null
    private var cachedMetrics: AchievementDao? = null

    /**
     * Returns the cached database if there is one. Otherwise it asks the registry for
     * "GameFeaturesAgent" and caches whatever the chain yields. That is null if the agent is
     * missing, is not a GameFeaturesAgent, or if either chained call returns null.
     */
    private fun metrics(): AchievementDao? {
        cachedMetrics?.let { return it }
        cachedMetrics =
            (
                (platform.agentRegistry.getAgent("GameFeaturesAgent") as? GameFeaturesAgent)
                    ?.getComponents()
                    ?.achievementDatabase()
            )
        return cachedMetrics
    }

    /**
     * Uses the same caching pattern as metrics(), but reaches the achievement store instead of the
     * database.
     */
    private fun achievementDiff(): AchievementStore? {
        cachedDiff?.let { return it }
        cachedDiff =
            (
                (platform.agentRegistry.getAgent("GameFeaturesAgent") as? GameFeaturesAgent)
                    ?.getComponents()
                    ?.achievementStore()
            )
        return cachedDiff
    }

    /**
     * Uses the same caching pattern for the agent registered under "UserAgent", which must cast to
     * UserAgent.
     */
    private fun userAgent(): UserAgent? {
        cachedUserAgent?.let { return it }
        cachedUserAgent = (platform.agentRegistry.getAgent("UserAgent") as? UserAgent)
        return cachedUserAgent
    }

    /**
     * Reads unlockRetryCount from the first record stored for key under this profile. It gives 0
     * when there is no profile, no record, or a null count. For example, a record with a count of
     * 2 gives 2.
     */
    private suspend fun latestDiff(
        key: String,
        profileId: String?,
        metrics: AchievementDao,
    ): Int {
        if (profileId == null) return 0

        return metrics
            .getAchievementsByIds(profileId, listOf(key))
            .firstOrNull()
            ?.unlockRetryCount ?: 0
    }

    /**
     * Logs the unlock result together with the retry count and the metadata. A notification event
     * is logged as well, but only when the status is OK and hideLocked is false. For example, OK
     * with hideLocked true logs the result and no notification.
     */
    private suspend fun recordAchievement(
        metricKey: String,
        userId: String,
        achievementName: String,
        profileId: String?,
        metrics: AchievementDao,
        error: AchievementStatus,
        hideLocked: Boolean,
    ) {
        // This runs after the unlocker, so the count is whatever the database holds once the
        // unlock attempt is done.
        val latest = latestDiff(achievementName, profileId, metrics)
        val achievementMetadata = metrics.getAchievementMetadata(profileId, listOf(achievementName))
        achievementLogger.logUnlockResult(
            metricKey,
            userId,
            error,
            achievementName,
            latest,
            hideLocked,
            achievementMetadata,
        )

        if (error == AchievementStatus.OK && !hideLocked) {
            achievementLogger.logNotification(
                metricKey,
                NotificationSource.sdk,
                listOf(achievementName),
                achievementMetadata,
            )
        }
    }

    /**
     * Unlocks the named achievement for the current profile and logs the outcome.
     */
    override suspend fun unlockAchievement(achievementName: String): AchievementResult {
        // Id that ties together the log events of this call
        val key = RequestId.generate()
        achievementLogger.logUnlockStarted(key, achievementName)

        val platformStatus = platform.awaitReady()
        val userAgent = userAgent()
        val metrics = metrics()
        val achievementDiff = achievementDiff()

        // If any dependency is missing, the whole call fails. The Failure still carries the
        // achievement that AchievementUnlocker.achievementFor builds from the name.
        if (platformStatus.isError() || userAgent == null || metrics == null || achievementDiff == null) {
            val error = AchievementStatus.ERROR_PLATFORM_NOT_INITIALIZED
            achievementLogger.logUnlockFailure(key, error, achievementName, !settings.isEnabled())
            return AchievementResult.Failure(
                error,
                AchievementUnlocker.achievementFor(achievementName),
                null,
            )
        }

        // currentProfileGuid may be null. It is passed on unchanged, and latestDiff then reports 0
        // retries.
        val profileId = userAgent.currentProfileGuid
        val result =
            AchievementUnlocker(
                profileId,
                metrics,
                achievementDiff,
                settings,
            ).unlock(achievementName, key)

        // The outcome is logged for every status the unlocker returns, using the user id and
        // status taken from the result.
        recordAchievement(
            metricKey = key,
            userId = result.userId(),
            achievementName = achievementName,
            profileId = profileId,
            metrics = metrics,
            error = result.status(),
            hideLocked = !settings.isEnabled(),
        )

        return result
    }

    /**
     * Fetches current achievements for the active user profile.
     *
     * @return [AchievementList] containing the player's achievements, or with an error status.
     */
    override suspend fun fetchAchievements(): AchievementList {
        val key = RequestId.generate()
        // The lock flag is read once, before the wait, so the failure and result events both
        // report the same value.
        val wasLocked = !settings.isEnabled()
        achievementLogger.logFetchStarted(key)

        val platformStatus = platform.awaitReady()
        val userAgent = userAgent()
        val metrics = metrics()
        val achievementDiff = achievementDiff()

        if (platformStatus.isError() || userAgent == null || metrics == null || achievementDiff == null) {
            val error = AchievementStatus.ERROR_PLATFORM_NOT_INITIALIZED
            // No achievements are known on this path, so an empty list is logged.
            achievementLogger.logFetchFailure(key, error, emptyList(), wasLocked)
            return AchievementList.Failure(error, null)
        }

        val result =
            AchievementFetcher(
                metrics,
                achievementDiff,
                userAgent.currentProfileGuid,
                settings,
            ).fetch(key)

        val achievements = result.achievements()
        // Metadata is requested only for the names in the result. When achievements is null, null
        // is passed in place of a list.
        val metadata =
            metrics.getAchievementMetadata(
                userAgent.currentProfileGuid,
                achievements?.map { it.name },
            )

        achievementLogger.logFetchResult(
            key,
            result.userId(),
            result.status(),
            achievements,
            wasLocked,
            metadata,
        )

        return result
    }

    /**
     * Shows the achievements panel for the active user profile.
     */
    override suspend fun syncMetrics() {
        val key = RequestId.generate()
        achievementLogger.logShowPanelStarted(key)

        val platformStatus = platform.awaitReady()
        val userAgent = userAgent()
        val metrics = metrics()
        val achievementDiff = achievementDiff()

        val error =
            when {
                platformStatus.isError() || userAgent == null || metrics == null || achievementDiff == null -> {
                    AchievementStatus.ERROR_PLATFORM_NOT_INITIALIZED
                }
                // This check comes after the dependency check. So when a dependency is missing,
                // the error is ERROR_PLATFORM_NOT_INITIALIZED even if no profile is selected.
                userAgent.currentProfileGuid == null -> AchievementStatus.ERROR_USER_PROFILE_NOT_SELECTED
                else -> AchievementStatus.OK
            }

        // The status is logged before the early return, so failures and successes are both
        // recorded.
        achievementLogger.logShowPanelResult(key, error, !settings.isEnabled())

        // Only OK goes on to finish the panel flow. That step looks up GameFeaturesAgent again
        // instead of using a cache, and the ?. chain skips the final call if any step is null.
        if (error != AchievementStatus.OK) return

        (platform.agentRegistry.getAgent("GameFeaturesAgent") as? GameFeaturesAgent)?.getPlatformClientContext()?.getSdkUiApi()?.completeShowAchievementsPanelFlow()
    }
}
