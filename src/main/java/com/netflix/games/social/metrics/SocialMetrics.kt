/*
 * Turns each game-facing social call into debug-log lines under nf_socialMetrics, each line
 * prefixed with the Source the instance was built with. Callers pair a *Start call with the
 * matching *End, *Shown or *Failed call under the same requestId, so the two lines can be matched
 * in the log. Latency is passed in by the caller and logged with an ms suffix. UI events such as
 * card views, presses, taps, changes and closes are single lines with no pairing.
 */
package com.netflix.games.social.metrics

import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.metrics.Source
import com.netflix.games.social.db.SocialAction
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.mediaclient.Log

typealias Default = SocialMetrics

/** Records each game-facing social call: its start, its outcome and how long it took. */
open class SocialMetrics(private val source: Source) {
    /**
     * Writes the start line. A null detail prints as an empty string, so a call without a player
     * id ends in a trailing space.
     */
    private fun start(call: String, requestId: String, detail: Any? = null) = Log.d(TAG, "$source $call start $requestId ${detail ?: ""}")

    /**
     * Writes the end line, where a null error means success. With latency 120, code 5 and message
     * x, the line ends "after 120ms: error 5 x"; with no error it ends "after 120ms: ok".
     */
    private fun end(call: String, requestId: String, latency: Long, error: Error?) =
        Log.d(TAG, "$source $call end $requestId after ${latency}ms: ${error?.let { "error ${it.code} ${it.message}" } ?: "ok"}")

    fun onSendRequestStart(playerId: String, requestId: String) = start("sendRequest", requestId, playerId)
    /**
     * Only result.error is read, so a result that carries data and no error logs as ok.
     */
    fun onSendRequestEnd(playerId: String, result: NetflixResult<*>, latency: Long, requestId: String) = end("sendRequest", requestId, latency, result.error)
    fun onPresenceStart(playerIds: List<String>, requestId: String) = start("presence", requestId, playerIds)
    fun onPresenceEnd(result: NetflixResult<*>, latency: Long, requestId: String) = end("presence", requestId, latency, result.error)
    fun onSocialPlayersStart(requestId: String) = start("socialPlayers", requestId)
    fun onSocialPlayersEnd(result: NetflixResult<*>, latency: Long, requestId: String) = end("socialPlayers", requestId, latency, result.error)
    fun onBlockedPlayersStart(requestId: String) = start("blockedPlayers", requestId)
    fun onBlockedPlayersEnd(result: NetflixResult<*>, latency: Long, requestId: String) = end("blockedPlayers", requestId, latency, result.error)
    fun onBlockPlayerStart(playerId: String, requestId: String) = start("blockPlayer", requestId, playerId)
    /**
     * Shown means the screen opened. It closes the blockPlayer pair as ok; the showPlayer and
     * reportPlayer pairs below follow the same Start/Shown/Failed pattern.
     */
    fun onBlockPlayerShown(latency: Long, requestId: String) = end("blockPlayer", requestId, latency, null)
    /**
     * A failure closes the same pair, logging the error's code and message in place of ok.
     */
    fun onBlockPlayerFailed(latency: Long, requestId: String, playerId: String?, error: Error) = end("blockPlayer", requestId, latency, error)
    fun onShowPlayerStart(playerId: String, requestId: String) = start("showPlayer", requestId, playerId)
    fun onShowPlayerShown(latency: Long, requestId: String) = end("showPlayer", requestId, latency, null)
    fun onShowPlayerFailed(latency: Long, requestId: String, playerId: String?, error: Error) = end("showPlayer", requestId, latency, error)
    fun onReportPlayerStart(playerId: String, requestId: String) = start("reportPlayer", requestId, playerId)
    fun onReportPlayerShown(latency: Long, requestId: String) = end("reportPlayer", requestId, latency, null)
    fun onReportPlayerFailed(latency: Long, requestId: String, playerId: String?, error: Error) = end("reportPlayer", requestId, latency, error)
    /**
     * In the card, press, tap, change and close lines, a null userId prints as "null" and a null
     * extra prints as nothing.
     */
    fun logCardView(userId: String?, item: Any, position: Int, extra: String?) = Log.d(TAG, "$source $userId card shown $position $item ${extra ?: ""}")
    fun logPress(userId: String?, from: Any, position: Int, extra: String?) = Log.d(TAG, "$source $userId pressed $from $position ${extra ?: ""}")
    fun logSelect(position: Int, item: Any) = Log.d(TAG, "$source selected $position $item")
    fun logCardTap(userId: String?, item: Any, from: Any, position: Int, extra: String?) = Log.d(TAG, "$source $userId tapped $item in $from $position ${extra ?: ""}")
    fun logChange(userId: String?, view: Any, type: String, extra: String?, from: Any) = Log.d(TAG, "$source $userId changed $type in $view from $from ${extra ?: ""}")
    fun logClose(userId: String?, from: Any, extra: String?, position: Int) = Log.d(TAG, "$source $userId closed $from $position ${extra ?: ""}")
    /**
     * Logs only the entry count, so three entries give "has 3 social entries".
     */
    fun onEntriesLoaded(playerId: String, entries: List<SocialPlayerEntry>) = Log.d(TAG, "$source $playerId has ${entries.size} social entries")

    private companion object {
        const val TAG = "nf_socialMetrics"
    }
}

/** The name a card change is logged under. */
object MetricMapper {
    /**
     * No lookup table is used: the metric type is exactly action.name, so any change to that name
     * changes the logged type.
     */
    fun toMetricType(action: SocialAction) = action.name
}
