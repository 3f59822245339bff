/*
 * Lists the client-log events for stats calls: start and completion of submits and fetches, failed
 * requests, and a summary of stored stats. StatsApiImpl passes the error code, or 0, as the event
 * id.
 */
package com.netflix.games.progression.stats.logging

import com.netflix.games.progression.stats.db.Stat

/** The client-log events of stats requests. */
interface StatLogger {
    fun logSubmitStarted(stat: Stat, success: Boolean)
    fun logSubmitCompleted(stat: Stat, statUpdateEventId: Int, success: Boolean, error: String?)
    fun logFetchStarted(stat: String, error: String)
    fun logFetchCompleted(stat: String, statFetchEventId: Int, success: String, error: String?)
    fun logError(statUpdateEventId: Int, throwable: Throwable, error: String?)
    fun logStatDbSummary(statsList: List<Stat>)
}
