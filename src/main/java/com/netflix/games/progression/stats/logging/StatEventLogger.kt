/*
 * Builds clientlog events for stat submissions, fetches, errors and stat-database snapshots, and
 * sends each one through `Logger.logEvent` as soon as it is built. Every event carries the issuer
 * from the optional provider, or null when there is no provider, plus the platform's
 * `gameSdkType`. Submit events map the stat through `StatUtils.toStatItem`. Fetch events build a
 * `StatItem` from the name alone, with a null tag and an empty value. Numeric event ids are sent
 * both as decimal text and as their `ErrorCodes` string. The methods share only the provider and
 * can be called in any order.
 */
package com.netflix.games.progression.stats.logging

import com.netflix.cl.Logger
import com.netflix.cl.model.ErrorDetails
import com.netflix.cl.model.event.discrete.game.ErrorOccurred
import com.netflix.cl.model.event.discrete.game.mobile.StatEventCompleted
import com.netflix.cl.model.event.discrete.game.mobile.StatEventStarted
import com.netflix.cl.model.event.discrete.game.mobile.SummarizeStatDB
import com.netflix.cl.model.game.ErrorType
import com.netflix.cl.model.game.StatItem
import com.netflix.cl.model.game.StatsService
import com.netflix.cl.model.game.mobile.StatDbRecord
import com.netflix.games.errors.ErrorCodes
import com.netflix.games.progression.stats.StatUtils
import com.netflix.games.progression.stats.db.Stat
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.nfgsdk.internal.issuer.IssuerProvider

/**
 * Converts stats into clientlog events of mobile platform
 */
class StatEventLogger(private val collectorProvider: IssuerProvider?) : StatLogger {
    /**
     * A true `success` picks `submitStatNow` and false picks `submitStat`. `logSubmitCompleted`
     * applies the same rule, so matching started and completed calls report the same service.
     */
    override fun logSubmitStarted(stat: Stat, success: Boolean) {
        val stats = if (success) {
            StatsService.submitStatNow
        } else StatsService.submitStat
        val eventStarted = StatEventStarted(
            StatUtils.Helper.toStatItem(stat),
            stats,
            stat.tag,
            collectorProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        Logger.logEvent(eventStarted)
    }

    /**
     * The event id is sent twice: as `toString()` and as its `ErrorCodes` lookup. `retryCount` is
     * widened to Long.
     */
    override fun logSubmitCompleted(stat: Stat, statUpdateEventId: Int, success: Boolean, error: String?) {
        val stats = if (success) {
            StatsService.submitStatNow
        } else StatsService.submitStat
        val eventCompleted = StatEventCompleted(
            StatUtils.Helper.toStatItem(stat),
            stats,
            error,
            null,
            stat.retryCount.toLong(),
            statUpdateEventId.toString(),
            stat.tag,
            ErrorCodes.getErrorString(statUpdateEventId),
            null,
            collectorProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        Logger.logEvent(eventCompleted)
    }

    /**
     * Fetch events always use `fetchAggregatedStat` with a retry count of 0. The caller's
     * `success` string goes in the position where `logSubmitCompleted` passes `stat.tag`.
     */
    override fun logFetchCompleted(stat: String, statFetchEventId: Int, success: String, error: String?) {
        val statItem = StatItem(stat, null, "")
        val statFetchEventCompleted = StatEventCompleted(
            statItem,
            StatsService.fetchAggregatedStat,
            error,
            null,
            0,
            statFetchEventId.toString(),
            success,
            ErrorCodes.getErrorString(statFetchEventId),
            null,
            collectorProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        Logger.logEvent(statFetchEventCompleted)
    }

    /**
     * The `error` string fills the position where `logSubmitStarted` passes the stat's tag.
     */
    override fun logFetchStarted(stat: String, error: String) {
        val statItem = StatItem(stat, null, "")
        val statFetchEventStarted = StatEventStarted(
            statItem,
            StatsService.fetchAggregatedStat,
            error,
            collectorProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        Logger.logEvent(statFetchEventStarted)
    }

    /**
     * The error type is always `statsApi`. The throwable's stack trace is sent as text via
     * `Log.getStackTraceString`, next to the event id and its mapped error string.
     */
    override fun logError(statUpdateEventId: Int, throwable: Throwable, error: String?) {
        val eventOccurred = ErrorOccurred(
            null,
            ErrorType.statsApi,
            error,
            ErrorDetails(
                ErrorCodes.getErrorString(statUpdateEventId),
                statUpdateEventId.toString(),
                null,
                Log.getStackTraceString(throwable),
                null
            ),
            collectorProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        Logger.logEvent(eventOccurred)
    }

    // Summarizes at most the first 50 stored stats
    override fun logStatDbSummary(statsList: List<Stat>) {
        // Records are added in the same order as `statsList`.
        val filteredStats = mutableListOf<StatDbRecord>()
        // With 120 stats the count is 50 and with 10 stats it is 10. An empty list still sends an
        // event with an empty array.
        val count = minOf(statsList.size, 50)
        statsList.take(count)
            .forEach {
                filteredStats.add(
                    StatDbRecord(
                        it.syncedAt.toString(),
                        StatItem(it.name, it.tag, it.value.toString()),
                        it.timestamp,
                        it.retryCount.toLong()
                    )
                )
            }
        val summarizeStatDB = SummarizeStatDB(
            filteredStats.toTypedArray(),
            collectorProvider?.issuer(),
            NetflixPlatformProvider.gameSdkType,
            null
        )
        // Exactly one summary event is sent per call, whatever the list size.
        Logger.logEvent(summarizeStatDB)
    }
}
