package com.netflix.games.internal

import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.player.access.AccessApi
import com.netflix.games.player.access.EventHandler
import com.netflix.games.player.access.Player
import com.netflix.games.player.profiles.ProfileResult
import com.netflix.games.player.profiles.ProfilesApi
import com.netflix.games.progression.achievements.Achievement
import com.netflix.games.progression.achievements.AchievementApi
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.games.progression.stats.StatRecord
import com.netflix.games.progression.stats.StatsApi
import com.netflix.games.storage.blobs.BlobContainer
import com.netflix.games.storage.blobs.BlobStoreApi
import com.netflix.games.storage.blobs.ConflictResolution
import com.netflix.games.storage.blobs.DeletePlayerBlobResult
import com.netflix.games.storage.blobs.ReadPlayerBlobResult
import com.netflix.games.storage.blobs.WritePlayerBlobResult
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.mediaclient.StatusCode

/**
 * The APIs whose services the SDK doesn't run yet: each call answers that the platform can't serve
 * it, and events go nowhere. The facade hands out a real service in its place once there is one.
 */
class PendingApis : AccessApi, StatsApi, AchievementApi, ProfilesApi, BlobStoreApi {
    private fun <T> unavailable(callback: Callback<T>) =
        callback.onResult(NetflixResult.withError(StatusCode.NGP_PLATFORM_NOT_CREATED.value, "service not available"))

    override fun getPlayerAuthorizationCode(callback: Callback<String>) = unavailable(callback)
    override fun requestPlayerAccess(callback: Callback<Player>) = unavailable(callback)
    override fun registerEventHandler(handler: EventHandler) = Unit
    override fun unregisterEventHandler(handler: EventHandler) = Unit
    override fun getAggregatedStat(name: String, callback: Callback<AggregatedStat>) = unavailable(callback)
    override fun submitStatRecordNow(record: StatRecord, callback: Callback<SubmitStatRecordResult>) = unavailable(callback)
    override fun unlockAchievement(name: String, callback: Callback<Achievement>) = unavailable(callback)
    override fun getAchievements(callback: Callback<List<Achievement>>) = unavailable(callback)
    override fun showAchievementsPanel() = Unit
    override fun getProfiles(playerIds: List<String>, callback: Callback<Map<String, ProfileResult>>) = unavailable(callback)
    override fun setPreferredLanguage(languageCode: String, callback: Callback<String>) = unavailable(callback)
    override fun resetPreferredLanguage(callback: Callback<String>) = unavailable(callback)
    override fun readPlayerBlob(name: String, callback: Callback<ReadPlayerBlobResult>) = unavailable(callback)
    override fun writePlayerBlob(name: String, blob: BlobContainer, callback: Callback<WritePlayerBlobResult>) = unavailable(callback)
    override fun deletePlayerBlob(name: String, callback: Callback<DeletePlayerBlobResult>) = unavailable(callback)
    override fun getPlayerBlobs(callback: Callback<List<String>>) = unavailable(callback)
    override fun resolveConflict(name: String, resolution: ConflictResolution, callback: Callback<Unit>) = unavailable(callback)
}
