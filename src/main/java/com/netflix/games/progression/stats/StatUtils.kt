/*
 * Shared helpers for stats: the current clock time, random request ids, a six-hour cache window,
 * and conversions between `Stat`, `StatItem`, `StatRecord` and tagged submit results.
 */
package com.netflix.games.progression.stats

import com.netflix.cl.model.game.StatItem
import com.netflix.games.NetflixResult
import com.netflix.games.TaggedResult
import com.netflix.games.internal.Clock
import com.netflix.games.progression.stats.db.Stat
import java.util.UUID
import java.util.concurrent.TimeUnit

class StatUtils {
    companion object Helper {
        /**
         * Six hours is 21,600,000 ms.
         */
        private val cacheTtlMillis: Long = TimeUnit.HOURS.toMillis(6)

        fun nowMillis(): Long = Clock.now()

        fun newRequestId(): String = UUID.randomUUID().toString()

        /**
         * Used by `isFresh`: a stat synced at 1,000 ms stays fresh until now reaches 21,601,000
         * ms.
         */
        fun ttlMillis(): Long = cacheTtlMillis

        // True if the stat was never synced or was synced within the cache TTL
        fun isFresh(stat: Stat): Boolean =
            stat.syncedAt == 0L || nowMillis() < stat.syncedAt + ttlMillis()

        /**
         * The value goes through `toInt()` before `toString()`, so the item carries integer text.
         */
        fun toStatItem(stat: Stat) = StatItem(stat.name, stat.tag, stat.value.toInt().toString())

        fun toStatRecord(stat: Stat) = StatRecord(stat.name, stat.value.toInt())

        /**
         * A non-null error code wins: the result holds only the error, and the record and
         * aggregate are dropped. The tag is attached in both cases.
         */
        private fun toResult(errorCode: Int?, record: StatRecord, aggregated: AggregatedStat?, tag: String?): TaggedResult<SubmitStatRecordResult> =
            if (errorCode != null) {
                TaggedResult(NetflixResult.withError(errorCode), tag)
            } else {
                TaggedResult(NetflixResult.withData(SubmitStatRecordResult(record, aggregated)), tag)
            }

        /**
         * Every stat gets the same error code and tag, and no aggregate; an empty list gives an
         * empty list.
         */
        fun toResults(errorCode: Int?, stats: List<Stat>, tag: String?): List<TaggedResult<SubmitStatRecordResult>> =
            stats.map { toResult(errorCode, toStatRecord(it), null, tag) }

        /**
         * Each call draws a new UUID and reads the clock, so two calls with the same record yield
         * distinct Stats.
         */
        fun toStat(record: StatRecord, tag: String) =
            Stat(newRequestId(), tag, record.name, record.value, nowMillis())
    }
}
