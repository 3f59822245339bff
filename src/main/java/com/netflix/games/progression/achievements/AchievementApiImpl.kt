/*
 * Launches each call's service work on an IO scope with a SupervisorJob, so the caller's thread
 * never waits and one failing call leaves the scope usable.
 */
package com.netflix.games.progression.achievements

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The game's achievement calls on the achievement service: OK answers with the data, any other status with its code. */
internal class AchievementApiImpl(private val service: AchievementService) : AchievementApi {
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * code() is the ordinal, so for example ERROR_NETWORK reports 6 and ERROR_UNAVAILABLE reports
     * 7.
     */
    private fun <T> answer(callback: Callback<T>, status: AchievementStatus, data: T?) =
        callback.onResult(if (status == AchievementStatus.OK) NetflixResult.withData(data) else NetflixResult.withError(status.code()))

    override fun unlockAchievement(name: String, callback: Callback<Achievement>) {
        scope.launch { service.unlockAchievement(name).let { answer(callback, it.status(), it.achievement) } }
    }

    override fun getAchievements(callback: Callback<List<Achievement>>) {
        scope.launch { service.fetchAchievements().let { answer(callback, it.status(), it.achievements()) } }
    }

    /**
     * Only launches the service's metrics sync and returns at once.
     */
    override fun showAchievementsPanel() {
        scope.launch { service.syncMetrics() }
    }
}
