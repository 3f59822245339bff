/*
 * Runs each stats call as a coroutine on an IO scope. run() checks the name and the selected
 * profile, logs the start, runs the request with the platform's UserAgent, turns a StatsException
 * into an error result, logs completion and posts the result to the callback on the main thread.
 * The UserAgent comes from the platform's initialization listener, and until it arrives every call
 * answers the no-profile error.
 */
package com.netflix.games.progression.stats

import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.Callback
import com.netflix.games.NetflixResult
import com.netflix.games.progression.stats.logging.StatLogger
import com.netflix.games.progression.stats.request.SubmitStatBatchRequest
import com.netflix.games.progression.stats.request.SubmitStatBatchRequest.Launcher.STATS_SERVICE_CODE_DEFAULT
import com.netflix.games.progression.stats.request.SubmitStatBatchRequest.Launcher.STATS_SERVICE_CODE_NOT_FOUND_ERROR
import com.netflix.games.progression.stats.request.SubmitStatBatchRequest.Launcher.STATS_SERVICE_CODE_NO_NETWORK
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.mediaclient.android.app.Status
import com.netflix.mediaclient.service.InitializationListener
import com.netflix.mediaclient.service.NetflixPlatform
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.GetAggregatedStatValueQuery
import com.netflix.nfgsdk.internal.graphql.data.type.UnknownStatDefinition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The game's stat calls for the selected profile: a record goes to the server at once through
 * [SubmitStatBatchRequest], an aggregate is read with GetAggregatedStatValue. Each call is logged
 * and answered on the main thread.
 */
internal class StatsApiImpl(platform: NetflixPlatform, private val logger: StatLogger) : StatsApi {
    /**
     * SupervisorJob keeps one failed call from cancelling the scope, so later launches still run.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Written by the initialization callback and read from IO coroutines, so it is volatile. It
     * stays null if initialization fails.
     */
    @Volatile
    private var userAgent: UserAgent? = null

    init {
        platform.addInitializationListener(object : InitializationListener {
            override fun onInitialized(userAgent: UserAgent) {
                this@StatsApiImpl.userAgent = userAgent
            }

            override fun onInitializationFailed(status: Status) {
                Log.e(TAG, "onInitializationFailed $status")
            }
        })
    }

    override fun submitStatRecordNow(record: StatRecord, callback: Callback<SubmitStatRecordResult>) {
        val stat = StatUtils.toStat(record, StatUtils.newRequestId())
        // The Stat gets a fresh request id and is built before run(), so the start and completion
        // logs name the same request. The completion code is the error's code, or 0 on success.
        // The batch holds only this stat, so its first result is this stat's result.
        run(record.name, callback, { logger.logSubmitStarted(stat, true) },
            { logger.logSubmitCompleted(stat, it.error?.code ?: 0, true, it.error?.message) }) { user ->
            SubmitStatBatchRequest(user, listOf(stat), user.currentProfileGuid).submit().first().result
        }
    }

    override fun getAggregatedStat(name: String, callback: Callback<AggregatedStat>) {
        // Pairs this fetch's start and completion log events.
        val tag = StatUtils.newRequestId()
        run(name, callback, { logger.logFetchStarted(name, tag) },
            { logger.logFetchCompleted(name, it.error?.code ?: 0, tag, it.error?.message) }) { user ->
            val outcome = try {
                user.getGraphQLClient().execute(GetAggregatedStatValueQuery(name), user.currentProfileGuid)
                    .dataAssertNoErrors.ngpStatAggregatedStatValue?.aggregatedStatOutcome
            } catch (e: ApolloException) {
                // ApolloException from the query or from dataAssertNoErrors becomes a
                // StatsException. Network failures get the no-network code and all others get the
                // default code. The message prefers the cause's text.
                val code = if (e is ApolloNetworkException) STATS_SERVICE_CODE_NO_NETWORK else STATS_SERVICE_CODE_DEFAULT
                throw StatsException(code, "GetAggregatedStatValue failed: ${e.cause?.message ?: e.message}", e)
            }
            val value = outcome?.onStatValueSuccess
            // A success outcome gives its Int value widened to Long. An outcome whose typename is
            // UnknownStatDefinition gives not-found. Anything else, null included, gives not-found
            // with a different message. For example, an undefined "coins" answers 'Stat name
            // "coins" not found'.
            when {
                value != null -> NetflixResult.withData(AggregatedStat(value.statDefinitionName, value.aggregatedStatValueAsInt.toLong()))
                outcome?.__typename == UnknownStatDefinition.type.name ->
                    NetflixResult.withError(STATS_SERVICE_CODE_NOT_FOUND_ERROR, "Stat name \"$name\" not found")
                else -> NetflixResult.withError(STATS_SERVICE_CODE_NOT_FOUND_ERROR, "No value for stat \"$name\"")
            }
        }
    }

    /** An empty name is refused first, then a call with no selected profile; a request that fails as a whole answers its code. */
    private fun <T> run(name: String, callback: Callback<T>, started: () -> Unit, completed: (NetflixResult<T>) -> Unit,
                        request: suspend (UserAgent) -> NetflixResult<T>) {
        scope.launch {
            // Read once, so the null check and the request see the same agent.
            val user = userAgent
            // The name is checked first, so an empty name with no profile answers -3000. Neither
            // early refusal calls started or completed.
            val result = when {
                name.isEmpty() -> NetflixResult.withError(STATS_SERVICE_CODE_INVALID_NAME, "Stat name is empty")
                user?.currentProfileGuid == null -> NetflixResult.withError(StatusCode.NGP_PLATFORM_NOT_CREATED.value, "No profile selected")
                else -> {
                    started()
                    try {
                        // Only StatsException is turned into a result. It is logged as an error,
                        // and completed sees both success and failure.
                        request(user)
                    } catch (e: StatsException) {
                        logger.logError(e.code, e, e.message)
                        NetflixResult.withError(e.code, e.message)
                    }.also(completed)
                }
            }
            withContext(Dispatchers.Main) { callback.onResult(result) }
        }
    }

    companion object {
        private const val TAG = "nf_stats"
        private const val STATS_SERVICE_CODE_INVALID_NAME = -3000
    }
}
