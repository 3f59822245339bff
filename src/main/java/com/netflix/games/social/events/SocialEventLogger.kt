/*
 * Writes each social player update and each entry load to the platform debug log, one line per
 * event under the nf_socialEvents tag.
 */
package com.netflix.games.social.events

import com.netflix.games.logging.GamesLogger
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.mediaclient.Log

/** Logs the social database's changes and loads. */
interface SocialEventLogger : SocialEventHandler {
    fun onEntriesLoaded(playerId: String, entries: List<SocialPlayerEntry>)
}

class SocialEventLoggerImpl(private val logger: GamesLogger) : SocialEventLogger {
    override fun onSocialPlayerUpdated(entry: SocialPlayerEntry, currentGameId: Int?) {
        Log.d(TAG, "updated ${entry.ucid}: ${entry.relationship}, ${entry.notificationState} (game $currentGameId)")
    }

    override fun onEntriesLoaded(playerId: String, entries: List<SocialPlayerEntry>) {
        // Logs counts per relationship, not the entries themselves: two CONNECTED entries and one
        // BLOCKED entry give {CONNECTED=2, BLOCKED=1}, and an empty list logs {}.
        Log.d(TAG, "$playerId: ${entries.groupingBy { it.relationship }.eachCount()}")
    }

    private companion object {
        const val TAG = "nf_socialEvents"
    }
}
