/*
 * Turns GraphQL leaderboard responses into FetchResult values carrying a status, a request id and,
 * on success, a page. handleResult first checks the outer leaderboard typename. A Leaderboard runs
 * the supplied block, UnknownLeaderboard gives ERROR_UNKNOWN_LEADERBOARD, anything else gives
 * ERROR_UNKNOWN, and an ApolloException becomes ERROR_INTERNAL. resultFromProc's block always
 * builds a page, while resultOf also switches on the inner entries typename. buildResult,
 * toMetricList and toEntry convert page info and edges into PageData and EntryData.
 */
package com.netflix.nfgsdk.internal.leaderboard.remote

import com.apollographql.apollo.exception.ApolloException
import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.games.core.leaderboard.LeaderboardEntry
import com.netflix.games.core.leaderboard.LeaderboardStatus
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.graphql.data.fragment.EntriesPageFragment
import com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntry as EntryFragment
import com.netflix.nfgsdk.internal.graphql.data.type.EntryNotFound
import com.netflix.nfgsdk.internal.graphql.data.type.Leaderboard
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEntries
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardEntryNode
import com.netflix.nfgsdk.internal.graphql.data.type.LeaderboardNonRecurring
import com.netflix.nfgsdk.internal.graphql.data.type.UnknownLeaderboard
import com.netflix.nfgsdk.internal.graphql.data.type.VersionNotFound
import com.netflix.nfgsdk.internal.leaderboard.model.EntryData
import com.netflix.nfgsdk.internal.leaderboard.model.FetchResult
import com.netflix.nfgsdk.internal.leaderboard.model.PageData

internal class LeaderboardUtils {
    companion object {
        /**
         * Returns a successful [FetchResult] built from the fetched page of entries.
         */
        private fun buildResult(
            proc: EntriesPageFragment?,
            requestId: String?
        ): FetchResult {
            // A null fragment or missing page info gives null cursors, false for both page flags
            // and an empty entry list, still with status OK.
            val pageInfo = proc?.pageInfo?.pageInfoFragment
            return FetchResult(
                errorCode = LeaderboardStatus.OK,
                requestId = requestId,
                result = PageData(
                    pageInfo?.startCursor,
                    pageInfo?.endCursor,
                    pageInfo?.hasPreviousPage ?: false,
                    pageInfo?.hasNextPage ?: false,
                    toMetricList(proc?.edges)
                )
            )
        }

        /**
         * Maps the leaderboard typename and the typename of its entries to a result
         */
        fun resultOf(
            typename: String?,
            innerTypename: String?,
            proc: EntriesPageFragment?,
            requestId: String?
        ): FetchResult = handleResult(
            typename = typename,
            requestId = requestId,
            block = {
                when (innerTypename) {
                    // Only the LeaderboardEntries inner type yields a page. The other known inner
                    // types return an error status with no result.
                    LeaderboardEntries.type.name -> buildResult(
                        proc = proc,
                        requestId = requestId
                    )
                    EntryNotFound.type.name -> FetchResult(
                        errorCode = LeaderboardStatus.ERROR_ENTRY_NOT_FOUND,
                        requestId = requestId
                    )
                    LeaderboardNonRecurring.type.name -> FetchResult(
                        errorCode = LeaderboardStatus.ERROR_LEADERBOARD_NON_RECURRING,
                        requestId = requestId
                    )
                    VersionNotFound.type.name -> FetchResult(
                        errorCode = LeaderboardStatus.ERROR_VERSION_NOT_FOUND,
                        requestId = requestId
                    )
                    else -> {
                        Log.e(
                            TAG,
                            "Unknown typename: $innerTypename"
                        )
                        FetchResult(
                            errorCode = LeaderboardStatus.ERROR_UNKNOWN,
                            requestId = requestId
                        )
                    }
                }
            })

        /**
         * There is no inner typename check here, so a Leaderboard response whose entries are null
         * still yields OK with an empty page.
         */
        fun resultFromProc(
            typename: String?,
            proc: EntriesPageFragment?,
            requestId: String?
        ): FetchResult = handleResult(
            typename = typename,
            requestId = requestId,
            block = { buildResult(proc, requestId) }
        )

        /**
         * Edges that are null, have a null node, or whose node has another typename are dropped.
         * For example, three edges with one null give two entries.
         */
        private fun toMetricList(
            list: List<com.netflix.nfgsdk.internal.graphql.data.fragment.LeaderboardEntries.Edge?>?
        ): List<LeaderboardEntry> {
            if (list == null) { return emptyList() }
            val result = ArrayList<LeaderboardEntry>()
            list.forEach { item ->
                val node = item?.node
                if ((node?.__typename == LeaderboardEntryNode.type.name)) {
                    // Every LeaderboardEntryNode node must carry its entry fragment, or this
                    // throws NullPointerException, which handleResult's catch does not handle.
                    result.add(toEntry(node.leaderboardEntry!!))
                }
            }
            return result
        }

        /** The fragment has no avatar, so avatarUrl stays null. */
        fun toEntry(x: EntryFragment): LeaderboardEntry {
            // An Int statValueAsInt of 1500 becomes 1500L. A null or non-numeric value makes
            // toLong throw.
            val score = toLong(x.statValueAsInt)
            // The arguments are positional: rank, position, score, then the handle. The handle is
            // null if any link from player down to fullHandle is null.
            return EntryData(
                x.rank,
                x.position,
                score,
                x.player?.publicUser?.publicIdentity?.handle?.fullHandle,
                null)
        }

        /**
         * block is invoked only for the Leaderboard typename, inside the try. So ApolloException
         * thrown by it is turned into ERROR_INTERNAL, while other exceptions propagate.
         */
        fun handleResult(
            typename: String?,
            requestId: String?,
            block: () -> FetchResult
        ): FetchResult {
            return try {
                val result =
                    when (typename) {
                        Leaderboard.type.name -> block()
                        UnknownLeaderboard.type.name -> FetchResult(
                            errorCode = LeaderboardStatus.ERROR_UNKNOWN_LEADERBOARD,
                            requestId = requestId
                        )
                        else -> {
                            Log.e(
                                TAG,
                                "Unknown typename: $typename"
                            )
                            FetchResult(
                                errorCode = LeaderboardStatus.ERROR_UNKNOWN,
                                requestId = requestId
                            )
                        }
                    }
                Log.d(TAG, "result $result")
                result
            } catch (e: ApolloException) {
                Log.e(
                    TAG,
                    "ApolloException ${e.localizedMessage}"
                )
                FetchResult(
                    errorCode = LeaderboardStatus.ERROR_INTERNAL,
                    requestId = requestId
                )
            }
        }

        /**
         * Logs every error with the same ApolloException prefix whatever its type. Only
         * ApolloNetworkException maps to ERROR_NETWORK, and anything else, including non-Apollo
         * throwables, maps to ERROR_INTERNAL.
         */
        fun errorCodeOf(error: Throwable): LeaderboardStatus {
            Log.e(
                TAG,
                "ApolloException ${error.localizedMessage}"
            )
            return when (error) {
                is ApolloNetworkException -> LeaderboardStatus.ERROR_NETWORK
                else -> LeaderboardStatus.ERROR_INTERNAL
            }
        }

        /**
         * Parses an instance of type equivalent to Long
         */
        fun toLong(vararg values: Any?): Long {
            // Only the first argument is read. Calling with no arguments makes first() throw
            // NoSuchElementException, and a Double such as 2.7 is truncated to 2.
            return when (val x = values.first()) {
                is Number -> x.toLong()
                else -> throw Exception("not a number")
            }
        }

    }
}

/**
 * File-private tag shared by every log call in LeaderboardUtils.
 */
private const val TAG = "nf_leaderboard_utils"
