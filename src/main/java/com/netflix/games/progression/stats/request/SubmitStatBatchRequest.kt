/*
 * Sends a list of stat records to the server in one GraphQL mutation and turns the reply into one
 * result per stat. The mutation is built once, at construction, from the stats. submit blocks on
 * submitBatch, which runs the mutation through the user agent's GraphQL client and passes the
 * per-stat replies to toResults. Replies are matched to stats by position, so results come back in
 * the same order as the stats list. Transport and GraphQL failures are raised as StatsException
 * carrying one of the companion's codes.
 */
package com.netflix.games.progression.stats.request

import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.NetflixResult
import com.netflix.games.ResultWrapper
import com.netflix.games.progression.stats.AggregatedStat
import com.netflix.games.progression.stats.StatUtils
import com.netflix.games.progression.stats.StatsException
import com.netflix.games.progression.stats.SubmitStatRecordResult
import com.netflix.games.progression.stats.db.Stat
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.SubmitStatsBatchMutation
import com.netflix.nfgsdk.internal.graphql.data.type.StatArchived
import com.netflix.nfgsdk.internal.graphql.data.type.StatInput
import com.netflix.nfgsdk.internal.graphql.data.type.StatNotFound
import com.netflix.nfgsdk.internal.graphql.data.type.StatSubmitted
import com.netflix.nfgsdk.internal.graphql.impl.errorMessage
import kotlinx.coroutines.runBlocking

/**
 * Submits a batch of Stat records.
 *
 * @property userAgent provides the GraphQL client used for the request
 * @property stats List of stats to submit
 * @property profileGuid profile GUID sent with the mutation
 */
class SubmitStatBatchRequest(private val userAgent: UserAgent,
                             private val stats: List<Stat>,
                             private val profileGuid: String?) : StatsBatchSubmitter {
    /**
     * Codes put into results or exceptions; DEFAULT is used whenever no more specific cause is
     * known.
     */
    companion object Launcher {
        private const val SUBMIT_LOG = "nf_SubmitStatBatchRequest"
        internal const val STATS_SERVICE_CODE_DEFAULT = -1
        internal const val STATS_SERVICE_CODE_NOT_FOUND_ERROR = -3001
        private const val STATS_SERVICE_CODE_ARCHIVED_ERROR = -3003
        internal const val STATS_SERVICE_CODE_NO_NETWORK = -7
        private const val STATS_SERVICE_CODE_UNAVAILABLE = -8
    }

    /**
     * Each Stat becomes a StatInput with its value converted by toInt, keeping the list order that
     * toResults depends on.
     */
    private val presentations: List<StatInput> = stats.map {
        StatInput(it.name, it.value.toInt(), it.timestamp)
    }

    /**
     * Built once per request, so every call to submit on this instance sends the same inputs.
     */
    val networkError: SubmitStatsBatchMutation = SubmitStatsBatchMutation(presentations)

    private fun toResults(
        results: List<SubmitStatsBatchMutation.Result>?,
        errorMsg: String?
    ): List<ResultWrapper<SubmitStatRecordResult>> {
        val resultsSize = results?.size
        val statsSize = stats.size
        // Network returns one result for each stat in the batch
        return if (results == null || resultsSize != statsSize) {
            // Any mismatch, such as 3 stats but 2 results or no results at all, gives every stat
            // the same default-code failure through StatUtils, because the results can only be
            // paired with stats by position.
            Log.e(SUBMIT_LOG, "Result list size $resultsSize does not match input list size $statsSize")
            StatUtils.toResults(STATS_SERVICE_CODE_DEFAULT, stats, errorMsg)
        } else {
            // The result at index i is taken as the answer for stats[i].
            results.mapIndexed { index, data ->
                // Convert network response into submission results
                val result = when (data.__typename) {
                    StatSubmitted.type.name -> {
                        val updatedStatData = data.statRecord
                        // A success keeps the submitted stat as a record and adds the server's
                        // aggregated stat when the reply has one, otherwise null.
                        NetflixResult.withData(SubmitStatRecordResult(
                                StatUtils.toStatRecord(stats[index]),
                                updatedStatData.aggregatedStat?.let {
                                    AggregatedStat(it.name, it.value)
                                }
                        ))
                    }
                    StatNotFound.type.name -> {
                        NetflixResult.withError(STATS_SERVICE_CODE_NOT_FOUND_ERROR,
                                "Stat name \"${stats[index].name}\" not found")
                    }
                    StatArchived.type.name -> {
                        NetflixResult.withError(STATS_SERVICE_CODE_ARCHIVED_ERROR,
                                "Stat name \"${stats[index].name}\" has been archived")
                    }
                    else -> {
                        // An unrecognised typename fails only this stat, with the default code,
                        // while the rest of the batch is still converted.
                        Log.e(SUBMIT_LOG, "Unknown typename: ${data.__typename}")
                        val stat = stats[index]
                        NetflixResult.withError(STATS_SERVICE_CODE_DEFAULT,
                                "Unknown typename in response when submitting stat record {\"${stat.name}\", ${stat.value}}")
                    }
                }
                // The response's error message is attached to every wrapper, successful ones
                // included.
                ResultWrapper(result, errorMsg)
            }
        }
    }

    /**
     * Declared so Java callers see that the StatsException raised by submitBatch can escape.
     */
    @Throws(StatsException::class)
    override fun submit(): List<ResultWrapper<SubmitStatRecordResult>> = runBlocking {
        submitBatch()
    }

    private suspend fun submitBatch(): List<ResultWrapper<SubmitStatRecordResult>> {
        Log.d(SUBMIT_LOG, "executing SubmitStatsBatchRequest")
        for (stat in stats) {
            Log.d(SUBMIT_LOG, stat.toString())
        }
        // Declared outside the try so the catch can read the response's errors when the exception
        // came after mutate returned; if mutate itself threw, it stays null.
        var response: ApolloResponse<SubmitStatsBatchMutation.Data>? = null
        try {
            response = userAgent.getGraphQLClient().mutate(networkError, profileGuid)
            // dataAssertNoErrors throws an ApolloException when the response has errors or no
            // data, sending control to the catch below.
            return toResults(response.dataAssertNoErrors.results,
                    response.errorMessage())
        } catch (e: ApolloException) {
            Log.e(SUBMIT_LOG, "ApolloException ${e.localizedMessage}")
            val statCode: Int
            // Network failures map to -7. For any other exception, an error whose extensions give
            // errorType "UNAVAILABLE" yields -8, and anything else yields -1, including null or
            // empty errors.
            when (e) {
                is ApolloNetworkException -> statCode = STATS_SERVICE_CODE_NO_NETWORK
                else -> {
                    val errors = response?.errors
                    statCode = when {
                        errors.isNullOrEmpty() -> STATS_SERVICE_CODE_DEFAULT
                        errors.any { it.extensions?.get("errorType") == "UNAVAILABLE" }  -> STATS_SERVICE_CODE_UNAVAILABLE
                        else -> {
                            STATS_SERVICE_CODE_DEFAULT
                        }
                    }
                }
            }
            // The ApolloException is kept as the cause, so the underlying failure stays visible to
            // callers.
            throw StatsException(statCode, "SubmitStatsBatchRequest threw an exception", e)
        }
    }
}
