/*
 * Runs leaderboard queries for a game and reports each result to a caller-supplied callback. Every
 * public fetch method follows the same path: it makes a random request id, logs a start event, and
 * launches a coroutine on a background scope. That coroutine checks the set id and platform state,
 * then runs either the "Current" or the plain request class, chosen by the option. It finishes
 * through a complete helper, which logs the completion event and calls the callback on the main
 * thread. The user agent these requests need is shared state, filled in only when the platform's
 * initialization listener fires.
 */
package com.netflix.nfgsdk.internal.leaderboard

import com.netflix.cl.model.game.LeaderboardService
import com.netflix.games.core.leaderboard.LeaderboardEntries
import com.netflix.games.core.leaderboard.LeaderboardEntry
import com.netflix.games.core.leaderboard.LeaderboardInfo
import com.netflix.games.core.leaderboard.LeaderboardStatus
import com.netflix.games.core.leaderboard.Leaderboards
import com.netflix.games.progression.leaderboards.FetchDirection
import com.netflix.games.progression.leaderboards.LeaderboardOption
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.InitializationListener
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.mediaclient.util.DebugUtils
import com.netflix.mediaclient.util.StringUtils
import com.netflix.nfgsdk.internal.leaderboard.logging.LeaderboardRequestLogger
import com.netflix.nfgsdk.internal.leaderboard.request.CurrentEntriesAroundUserRequest
import com.netflix.nfgsdk.internal.leaderboard.request.CurrentInfoRequest
import com.netflix.nfgsdk.internal.leaderboard.request.CurrentMoreEntriesRequest
import com.netflix.nfgsdk.internal.leaderboard.request.CurrentTopEntriesRequest
import com.netflix.nfgsdk.internal.leaderboard.request.CurrentUserEntryRequest
import com.netflix.nfgsdk.internal.leaderboard.request.EntriesAroundUserRequest
import com.netflix.nfgsdk.internal.leaderboard.request.InfoRequest
import com.netflix.nfgsdk.internal.leaderboard.request.LeaderboardErrorMapper
import com.netflix.nfgsdk.internal.leaderboard.request.MoreEntriesRequest
import com.netflix.nfgsdk.internal.leaderboard.request.TopEntriesRequest
import com.netflix.nfgsdk.internal.leaderboard.request.UserEntryRequest
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LeaderboardManager(
    private val repository: LeaderboardRequestLogger,
    platform: NetflixPlatform
) : Leaderboards {
    /**
     * Requests run on the IO dispatcher so network work never blocks the caller. With a
     * SupervisorJob, one failing request coroutine does not cancel its siblings or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Assigned only in onInitialized below. validate checks isInitialized before any read, so
     * fetches made before platform start-up end with ERROR_PLATFORM_NOT_INITIALIZED instead of
     * throwing.
     */
    lateinit var userAgent: UserAgent

    init {
        // The listener is registered during construction. If initialization fails, the failure is
        // only logged and userAgent stays unset, so every later fetch reports
        // ERROR_PLATFORM_NOT_INITIALIZED.
        platform.addInitializationListener(object : InitializationListener {
            override fun onInitializationFailed(status: Status) {
                Log.e("nf_leaderboard", "onInitializationFailed $status")
            }

            override fun onInitialized(userAgent: UserAgent) {
                // The qualified this is required because the parameter has the same name as the
                // property.
                this@LeaderboardManager.userAgent = userAgent
                Log.d("nf_leaderboard", "onInitialized")
            }
        })
    }

    /**
     * The checks run in a fixed order and the first failure wins. For example, an empty set id
     * gives ERROR_VALIDATION even before initialization. The isInitialized check must come before
     * the profile lookup, or reading userAgent would throw.
     */
    private fun validate(setId: String): LeaderboardStatus {
        if (StringUtils.isEmpty(setId)) return LeaderboardStatus.ERROR_VALIDATION
        if (!this::userAgent.isInitialized) return LeaderboardStatus.ERROR_PLATFORM_NOT_INITIALIZED
        if (userAgent.currentProfileGuid == null) return LeaderboardStatus.ERROR_USER_PROFILE_NOT_SELECTED
        return LeaderboardStatus.OK
    }

    /**
     * Wraps the cause in a LeaderboardException whose context is the service and set id. It prints
     * the stack trace only in debug builds and records the error with the mapped status under the
     * same request id as the start event.
     */
    private fun reportFailure(requestId: String, status: LeaderboardStatus, context: String, e: Throwable) {
        // Cancellation caused by the user signing out is expected and not reported
        if (e !is CancellationException || e.message != "user signed out") {
            val loggableException = LeaderboardException(context, e)
            if (DebugUtils.isDebugBuild()) loggableException.printStackTrace()
            repository.logLeaderboardError(requestId, status, loggableException)
        }
    }

    // Logs the end of the request and delivers the result on the main thread, even if the scope is cancelled
    private suspend fun completeInfoRequest(
        requestId: String,
        message: String?,
        service: LeaderboardService,
        callback: Leaderboards.InfoCallback,
        setId: String,
        status: LeaderboardStatus,
        info: LeaderboardInfo? = null
    ) {
        // Both the completion log and the switch to Main run inside the non-cancellable context,
        // so the callback fires only after the completion event has been written.
        withContext(NonCancellable) {
            repository.logLeaderboardEventCompleted(requestId, message, service, setId, status.name)
            withContext(Dispatchers.Main) {
                callback.onResult(info, status, message)
            }
        }
    }

    // Logs the end of the request and delivers the result on the main thread, even if the scope is cancelled
    private suspend fun completeUserEntryRequest(
        requestId: String,
        message: String?,
        service: LeaderboardService,
        setId: String,
        callback: Leaderboards.UserEntryCallback,
        status: LeaderboardStatus,
        entry: LeaderboardEntry? = null
    ) {
        // Same shape as completeInfoRequest; only the callback type and the result payload differ.
        withContext(NonCancellable) {
            repository.logLeaderboardEventCompleted(requestId, message, service, setId, status.name)
            withContext(Dispatchers.Main) {
                callback.onResult(entry, status, message)
            }
        }
    }

    // Logs the end of the request and delivers the result on the main thread, even if the scope is cancelled
    private suspend fun completeEntriesRequest(
        requestId: String,
        message: String?,
        service: LeaderboardService,
        setId: String,
        callback: Leaderboards.EntriesCallback,
        status: LeaderboardStatus,
        entries: LeaderboardEntries? = null
    ) {
        // Shared by fetchTop, fetchAroundUser and fetchMore, which all return a page of entries.
        withContext(NonCancellable) {
            repository.logLeaderboardEventCompleted(requestId, message, service, setId, status.name)
            withContext(Dispatchers.Main) {
                callback.onResult(entries, status, message)
            }
        }
    }

    /**
     * The request id is created and the start event logged on the caller's thread before launch,
     * so the start event always comes before the completion for that id.
     */
    override fun fetchTop(
        setId: String,
        count: Int,
        option: LeaderboardOption,
        callback: Leaderboards.EntriesCallback
    ) {
        val service = LeaderboardService.fetchTop
        val requestId = UUID.randomUUID().toString()
        repository.logLeaderboardEventStarted(requestId, service, setId)
        scope.launch {
            // Validation sits inside the try. A validation failure completes the request with the
            // validation status and a null message, and return@launch skips the success
            // completion.
            val result = try {
                val validation = validate(setId)
                if (validation != LeaderboardStatus.OK) {
                    completeEntriesRequest(requestId, null, service, setId, callback, validation)
                    return@launch
                }
                // Only CURRENT selects the Current request classes; every other option value uses
                // the plain request with the same arguments.
                if (option == LeaderboardOption.CURRENT) {
                    CurrentTopEntriesRequest(requestId, setId, count, userAgent).execute()
                } else {
                    TopEntriesRequest(requestId, setId, count, userAgent).execute()
                }
            } catch (e: Exception) {
                // CancellationException is an Exception, so cancellation during execute is also
                // caught here. It is mapped to a status, and the callback is still invoked through
                // the non-cancellable helper.
                val status = LeaderboardErrorMapper.toStatus(e)
                reportFailure(requestId, status, "$service $setId", e)
                completeEntriesRequest(requestId, null, service, setId, callback, status)
                return@launch
            }
            // The success path forwards the request's own status and message, which may describe a
            // non-OK server result together with null entries.
            completeEntriesRequest(requestId, result.message, service, setId, callback, result.status, result.entries)
        }
    }

    /**
     * Same flow as fetchTop, but without a count. Note that completeInfoRequest takes the callback
     * before setId, unlike the other helpers.
     */
    override fun fetchInfo(
        setId: String,
        option: LeaderboardOption,
        callback: Leaderboards.InfoCallback
    ) {
        val requestId = UUID.randomUUID().toString()
        val service = LeaderboardService.fetchInfo
        repository.logLeaderboardEventStarted(requestId, service, setId)
        scope.launch {
            val result = try {
                val validation = validate(setId)
                if (validation != LeaderboardStatus.OK) {
                    // A failed validation delivers a null LeaderboardInfo and a null message.
                    completeInfoRequest(requestId, null, service, callback, setId, validation)
                    return@launch
                }
                if (option == LeaderboardOption.CURRENT) {
                    CurrentInfoRequest(requestId, setId, userAgent).execute()
                } else {
                    InfoRequest(requestId, setId, userAgent).execute()
                }
            } catch (e: Exception) {
                val status = LeaderboardErrorMapper.toStatus(e)
                reportFailure(requestId, status, "$service $setId", e)
                completeInfoRequest(requestId, null, service, callback, setId, status)
                return@launch
            }
            // The info object is delivered only on this path; both failure paths leave it null.
            completeInfoRequest(requestId, result.message, service, callback, setId, result.status, result.info)
        }
    }

    /**
     * Unlike the other fetch methods, validation runs before the try. Only exceptions from request
     * execution go through LeaderboardErrorMapper and reportFailure.
     */
    override fun fetchAroundUser(
        setId: String,
        count: Int,
        option: LeaderboardOption,
        callback: Leaderboards.EntriesCallback
    ) {
        val service = LeaderboardService.fetchAroundUser
        val requestId = UUID.randomUUID().toString()
        repository.logLeaderboardEventStarted(requestId, service, setId)
        scope.launch {
            // Any exception thrown here is not caught by this method and ends the coroutine
            // without a completion callback.
            val validation = validate(setId)
            if (validation != LeaderboardStatus.OK) {
                completeEntriesRequest(requestId, null, service, setId, callback, validation)
                return@launch
            }
            val result = try {
                if (option == LeaderboardOption.CURRENT) {
                    // count is passed unchanged to the request class, which decides how many
                    // entries to return around the current user.
                    CurrentEntriesAroundUserRequest(requestId, setId, count, userAgent).execute()
                } else {
                    EntriesAroundUserRequest(requestId, setId, count, userAgent).execute()
                }
            } catch (e: Exception) {
                val status = LeaderboardErrorMapper.toStatus(e)
                reportFailure(requestId, status, "$service $setId", e)
                completeEntriesRequest(requestId, null, service, setId, callback, status)
                return@launch
            }
            completeEntriesRequest(requestId, result.message, service, setId, callback, result.status, result.entries)
        }
    }

    /**
     * Returns the current profile's single entry rather than a page, so it completes through
     * completeUserEntryRequest.
     */
    override fun fetchUser(
        setId: String,
        option: LeaderboardOption,
        callback: Leaderboards.UserEntryCallback
    ) {
        val service = LeaderboardService.fetchUser
        val requestId = UUID.randomUUID().toString()
        repository.logLeaderboardEventStarted(requestId, service, setId)
        scope.launch {
            val result = try {
                val validation = validate(setId)
                if (validation != LeaderboardStatus.OK) {
                    completeUserEntryRequest(requestId, null, service, setId, callback, validation)
                    return@launch
                }
                if (option == LeaderboardOption.CURRENT) {
                    // The request classes receive the user agent that validate has just checked,
                    // so a profile is selected at this point.
                    CurrentUserEntryRequest(requestId, setId, userAgent).execute()
                } else {
                    UserEntryRequest(requestId, setId, userAgent).execute()
                }
            } catch (e: Exception) {
                val status = LeaderboardErrorMapper.toStatus(e)
                reportFailure(requestId, status, "$service $setId", e)
                completeUserEntryRequest(requestId, null, service, setId, callback, status)
                return@launch
            }
            // entry may be null even on this path if the request reports a non-OK status.
            completeUserEntryRequest(requestId, result.message, service, setId, callback, result.status, result.entry)
        }
    }

    /**
     * Continues paging from a cursor returned by an earlier entries result. cursor, count and
     * direction are passed unchanged to the request class.
     */
    override fun fetchMore(
        setId: String,
        cursor: String,
        count: Int,
        direction: FetchDirection,
        option: LeaderboardOption,
        callback: Leaderboards.EntriesCallback
    ) {
        val requestId = UUID.randomUUID().toString()
        val service = LeaderboardService.fetchMore
        repository.logLeaderboardEventStarted(requestId, service, setId)
        scope.launch {
            val result = try {
                // The cursor is not checked here; only setId and the platform state are validated.
                val validation = validate(setId)
                if (validation != LeaderboardStatus.OK) {
                    completeEntriesRequest(requestId, null, service, setId, callback, validation)
                    return@launch
                }
                if (option == LeaderboardOption.CURRENT) {
                    // Paging uses the same CURRENT-or-plain choice as the other fetches, so the
                    // option is expected to match the one used for the earlier page.
                    CurrentMoreEntriesRequest(requestId, setId, cursor, count, direction, userAgent).execute()
                } else {
                    MoreEntriesRequest(requestId, setId, cursor, count, direction, userAgent).execute()
                }
            } catch (e: Exception) {
                val status = LeaderboardErrorMapper.toStatus(e)
                reportFailure(requestId, status, "$service $setId", e)
                completeEntriesRequest(requestId, null, service, setId, callback, status)
                return@launch
            }
            // Success completes with the next page of entries; its paging cursor can be passed to
            // a later fetchMore call.
            completeEntriesRequest(requestId, result.message, service, setId, callback, result.status, result.entries)
        }
    }

    companion object
}
