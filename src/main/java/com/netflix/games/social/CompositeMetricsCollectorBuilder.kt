/*
 * Wraps each social operation in a metrics envelope: it takes a start time and a fresh request id,
 * reports a start event, and rejects the call early when there is no current player or the
 * relevant feature flag is off. Data queries run inside a try, so an exception becomes an error
 * result through failure. Each query then reports an end event with its latency and calls
 * syncEntries to reload the player's stored entries. The block, show and report calls return
 * nothing; they open an SDK panel and report only "shown" or "failed" to metrics. Event handler
 * registration is passed straight to the features object.
 */
package com.netflix.games.social

import android.content.Context
import com.netflix.games.Error
import com.netflix.games.NetflixResult
import com.netflix.games.internal.Clock
import com.netflix.games.log.ErrorSource
import com.netflix.games.log.Loggable
import com.netflix.games.metrics.Source
import com.netflix.games.player.profiles.Profile
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.metrics.Default
import com.netflix.games.social.metrics.SocialMetrics
import com.netflix.games.social.network.SocialNetworkClientImpl
import com.netflix.games.social.network.fetchPresence
import com.netflix.games.social.network.SocialOperationResult
import com.netflix.games.social.repository.SocialBlockedRepository
import com.netflix.games.social.repository.SocialFriendsRepository
import com.netflix.games.social.ui.models.PlayerModel
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.ui.auth.AuthRepository
import com.netflix.mediaclient.ui.auth.SdkAuthRepository
import com.netflix.nfgsdk.internal.cloudsave.util.Ids
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * The default coroutine context runs on the IO dispatcher under a SupervisorJob, so one failing
 * child coroutine does not cancel the scope's other children; metrics default to Default wrapping
 * metricsSource.
 */
class CompositeMetricsCollectorBuilder(
    private val context: Context,
    private val userAgent: UserAgent,
    private val features: SocialFeatures,
    private val metricsSource: Source,
    private val errorSource: ErrorSource,
    private val tag: String = "nf_socialServiceImpl",
    private val metrics: SocialMetrics = Default(metricsSource),
    private val authRepository: AuthRepository = SdkAuthRepository(),
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob() + CoroutineName("SocialServiceImpl")
) : Loggable, SocialService, CoroutineScope {

    /**
     * Supplies the Loggable tag; logError in failure writes under it, "nf_socialServiceImpl"
     * unless the caller passes another tag.
     */
    override fun getTag() = tag

    // The player panels the SDK's UI shows over the game.
    private fun panels() = NetflixPlatformProvider.netflixPlatformProperty!!.getAgent(GameFeaturesAgent::class.java)!!.getPlatformClientContext().sdkUiApi!!

    override fun getErrorSource() = errorSource

    /**
     * Logs the message, then maps the exception to a code: IllegalStateException("closed") becomes
     * error -2 with message "closed", and any other exception becomes -1 with its message.
     */
    private fun <T> failure(e: Exception): NetflixResult<T> {
        logError("Failed ${e.message}")

        return when(e) {
            is IllegalStateException -> NetflixResult.withError(-2, e.message)
            else -> NetflixResult.withError(-1, e.message)
        }
    }

    // Turns the loaded player models into profiles; an error or missing data is passed on as an error.
    private fun <T> mapProfiles(
        result: NetflixResult<List<PlayerModel>>,
        transform: (List<Profile>) -> T
    ): NetflixResult<T> {
        // Read once into a local so the null check below smart-casts it to a non-null list.
        val data = result.data
        // Success needs both conditions: data that arrives alongside an error is dropped and the
        // error is returned instead.
        if (result.error == null && data != null) {
            // Each PlayerModel becomes a Profile of its id and playerName, so three models yield
            // three profiles in the same order before transform runs.
            return NetflixResult.withData(transform(data.map { Profile(it.id, it.playerName) }))
        }
        // If there is no error but data is null, the result is code -1 with a null message.
        return NetflixResult.withError(result.error?.code ?: -1, result.error?.message)
    }

    // Loads the stored entries of the current player and hands them to the metrics and the reporter.
    private suspend fun syncEntries() {
        // The database read runs on the IO dispatcher; when no player is current, it returns
        // quietly and reports nothing to metrics.
        withContext(Dispatchers.IO) {
            val playerId = userAgent.currentPlayerId ?: return@withContext
            val entries = features.socialDatabase().getAllEntries(playerId)
            metrics.onEntriesLoaded(playerId, entries)
            SocialUtil.logEntries(entries, playerId, "socialServiceImpl")
        }
    }

    /**
     * The pre-check here tests currentProfileGuid, while getPresence and the list queries test
     * currentPlayerId.
     */
    override suspend fun sendSocialRequest(playerId: String): NetflixResult<String> {
        val requestTs = Clock.timeSource.now()
        val requestId = Ids.newId()

        metrics.onSendRequestStart(playerId, requestId)

        if (this.userAgent.currentProfileGuid == null) {
            val errorResult = NetflixResult.withError<String>(
                -3,
                "player not selected"
            )
            // Early rejections always report a latency of 0L and skip syncEntries.
            metrics.onSendRequestEnd(playerId, errorResult, 0L, requestId)
            return errorResult
        }

        if (!this.features.isSocialEnabled()) {
            val errorResult = NetflixResult.withError<String>(
                -9,
                "feature not supported"
            )
            metrics.onSendRequestEnd(playerId, errorResult, 0L, requestId)
            return errorResult
        }

        // The cast sits inside the try, so a features object that is not a
        // SocialAgent ends as a -1 error result rather than a thrown exception.
        val operationResult = try {
            (features as SocialAgent).sendFriendRequest(playerId)
        } catch (e: Exception) {
            failure<SocialOperationResult>(e)
        }

        // Latency is the difference of two timeSource readings; a start of 1000 and an end of 1250
        // gives 250, in whatever unit timeSource uses.
        val latency = (Clock.timeSource.now() - requestTs)
        // Only the id of the operation data is kept as the returned string; the error passes
        // through unchanged, and the id is null on failure.
        val result = NetflixResult(operationResult.data?.id, operationResult.error)
        metrics.onSendRequestEnd(playerId, result, latency, requestId)
        // Runs after the end event on both the success and the failure path, but never after an
        // early return.
        syncEntries()
        return result
    }

    override suspend fun getPresence(playerIds: List<String>): NetflixResult<Map<String, PresenceInfoResult>> {
        val requestTs = Clock.timeSource.now()
        val requestId = Ids.newId()

        metrics.onPresenceStart(playerIds, requestId)

        val player = this.userAgent.currentPlayerId
        if (player == null) {
            val errorResult = NetflixResult.withError<Map<String, PresenceInfoResult>>(
                -3,
                "player not selected"
            )
            metrics.onPresenceEnd(errorResult, 0L, requestId)
            return errorResult
        }

        if (!this.features.isSocialEnabled()) {
            val errorResult = NetflixResult.withError<Map<String, PresenceInfoResult>>(
                -9,
                "feature not supported"
            )
            metrics.onPresenceEnd(errorResult, 0L, requestId)
            return errorResult
        }

        // Each fetched presence is written to the database under the current player, and a missing
        // activeAt is stamped with the current time. The writes sit inside the try, so a database
        // exception turns an otherwise fetched result into a failure.
        val presenceResult = try {
            (features.metricsCollector() as SocialNetworkClientImpl).fetchPresence(playerIds).also { it.data?.forEach { (id, p) ->
                (features.socialDatabase() as SocialDatabaseManager).updateOnNrtsPresenceEvent(player, id, p.presence, p.activeAt ?: Clock.timeSource.now(), null) } }
        } catch (e: Exception) {
            failure<Map<String, PresenceInfoResult>>(e)
        }

        val latency = (Clock.timeSource.now() - requestTs)
        metrics.onPresenceEnd(presenceResult, latency, requestId)
        syncEntries()
        return presenceResult
    }

    override suspend fun getSocialPlayers(): NetflixResult<List<Profile>> {
        val requestTs = Clock.timeSource.now()
        val requestId = Ids.newId()

        metrics.onSocialPlayersStart(requestId)

        val player = this.userAgent.currentPlayerId
        if (player == null) {
            val errorResult = NetflixResult.withError<List<Profile>>(
                -3,
                "player not selected"
            )
            metrics.onSocialPlayersEnd(errorResult, 0L, requestId)
            return errorResult
        }

        if (!this.features.isSocialEnabled()) {
            val errorResult = NetflixResult.withError<List<Profile>>(
                -9,
                "feature not supported"
            )
            metrics.onSocialPlayersEnd(errorResult, 0L, requestId)
            return errorResult
        }

        // A new SocialFriendsRepository, with its own fresh id, is built for every call; nothing
        // is cached between calls.
        val queryResult = try {
            val db = features.socialDatabase() as SocialDatabaseManager
            val networkGetter = features.metricsCollector()
            val service = SocialFriendsRepository(context, userAgent, db,
                networkGetter, Ids.newId()) { true }
            // The identity transform passes the profile list through unchanged; only mapProfiles'
            // error handling applies.
            mapProfiles(service.fetchConnected()) { it }
        } catch (e: Exception) {
            failure<List<Profile>>(e)
        }

        val latency = (Clock.timeSource.now() - requestTs)
        metrics.onSocialPlayersEnd(queryResult, latency, requestId)
        syncEntries()
        return queryResult
    }

    /**
     * The outcome is reported only through metrics. It is gated on getCurrentProfile and the
     * blocking flag rather than the social flag.
     */
    override suspend fun blockPlayer(playerId: String) {
        val startTs = Clock.timeSource.now()
        val requestId = Ids.newId()

        metrics.onBlockPlayerStart(playerId, requestId)

        if (this.userAgent.getCurrentProfile() == null) {
            // Failures pass null and an Error carrying the same -3 or -9 codes the query methods
            // return.
            metrics.onBlockPlayerFailed(
                0L,
                requestId,
                null,
                Error(-3)
            )
        } else if (!this.features.isBlockingEnabled()) {
            metrics.onBlockPlayerFailed(
                0L,
                requestId,
                null,
                Error(-9)
            )
        } else {
            // This call is outside any try, so an exception from panels() reaches the caller and
            // neither a shown nor a failed event is reported.
            panels().showBlockPlayerPanel(playerId)
            // The latency covers only the time up to the panel request returning, measured from
            // startTs.
            val latency = (Clock.timeSource.now() - startTs)
            metrics.onBlockPlayerShown(latency, requestId)
        }
    }

    override suspend fun getBlockedPlayers(): NetflixResult<List<Profile>> {
        val requestTs = Clock.timeSource.now()
        val requestId = Ids.newId()

        metrics.onBlockedPlayersStart(requestId)

        val player = this.userAgent.currentPlayerId
        if (player == null) {
            val errorResult = NetflixResult.withError<List<Profile>>(
                -3,
                "player not selected"
            )
            metrics.onBlockedPlayersEnd(errorResult, 0L, requestId)
            return errorResult
        }

        // The blocked list is gated by the blocking flag, so it can work while the social flag is
        // off.
        if (!this.features.isBlockingEnabled()) {
            val errorResult = NetflixResult.withError<List<Profile>>(
                -9,
                "feature not supported"
            )
            metrics.onBlockedPlayersEnd(errorResult, 0L, requestId)
            return errorResult
        }

        // Follows the same path as getSocialPlayers, with SocialBlockedRepository and fetchBlocked
        // in place of the friends repository.
        val queryResult = try {
            val db = features.socialDatabase() as SocialDatabaseManager
            val networkGetter = features.metricsCollector()
            val service = SocialBlockedRepository(context, userAgent, db,
                networkGetter, Ids.newId()) { true }
            mapProfiles(service.fetchBlocked()) { it }
        } catch (e: Exception) {
            failure<List<Profile>>(e)
        }

        val latency = (Clock.timeSource.now() - requestTs)
        metrics.onBlockedPlayersEnd(queryResult, latency, requestId)
        syncEntries()
        return queryResult
    }

    /**
     * It follows the same pattern as blockPlayer, but checks the social flag and reports through
     * the show-player metrics.
     */
    override suspend fun showSocialPlayer(playerId: String) {
        val startTs = Clock.timeSource.now()
        val requestId = Ids.newId()

        this.metrics.onShowPlayerStart(playerId, requestId)

        if (this.userAgent.getCurrentProfile() == null) {
            this.metrics.onShowPlayerFailed(
                0L,
                requestId,
                null,
                Error(-3)
            )
        } else if (!this.features.isSocialEnabled()) {
            this.metrics.onShowPlayerFailed(
                0L,
                requestId,
                null,
                Error(-9)
            )
        } else {
            panels().showSocialPlayerPanel(playerId)
            val latency = (Clock.timeSource.now() - startTs)
            this.metrics.onShowPlayerShown(latency, requestId)
        }
    }

    /**
     * It follows the same pattern as blockPlayer, but checks the reporting flag and opens the
     * report panel.
     */
    override suspend fun reportPlayer(playerId: String) {
        val startTs = Clock.timeSource.now()
        val requestId = Ids.newId()
        metrics.onReportPlayerStart(playerId, requestId)

        if (this.userAgent.getCurrentProfile() == null) {
            this.metrics.onReportPlayerFailed(
                0L,
                requestId,
                null,
                Error(-3)
            )
        } else if (!this.features.isReportingEnabled()) {
            this.metrics.onReportPlayerFailed(
                0L,
                requestId,
                null,
                Error(-9)
            )
        } else {
            panels().showReportPlayerPanel(playerId)
            val latency = (Clock.timeSource.now() - startTs)
            this.metrics.onReportPlayerShown(latency, requestId)
        }
    }

    /**
     * Handlers are kept by the features object, so removing one that was never added is left to
     * its handling.
     */
    override fun removeEventHandler(presenceListener: SocialEventHandler) {
        features.removeEventHandler(presenceListener)
    }

    /**
     * No current-player or feature check applies here, unlike the other operations.
     */
    override fun addEventHandler(presenceListener: SocialEventHandler) {
        features.addEventHandler(presenceListener)
    }

    companion object
}
