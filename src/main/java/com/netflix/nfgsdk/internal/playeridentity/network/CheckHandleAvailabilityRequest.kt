/*
 * Checks a handle for the current profile. The query's union answer, or a thrown failure, is
 * turned into a SetHandleStatus, together with the server's alert when it gives one.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.UpiHandleAvailabilityQuery
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.SetHandleStatus

/** Asks whether the current profile may take a handle (operation upiHandleAvailability). */
class CheckHandleAvailabilityRequest(private val userAgent: UserAgent, private val handle: String) {
    class Result(val status: SetHandleStatus, val alert: AlertFields?)

    /**
     * Catch order matters: ApolloNetworkException is caught first and maps to NetworkError, and
     * any other exception maps to ServerInternalError.
     */
    suspend fun execute(): Result {
        val data = try {
            userAgent.getGraphQLClient().execute(UpiHandleAvailabilityQuery(handle), userAgent.currentProfileGuid).data?.upiHandleAvailability
        } catch (e: ApolloNetworkException) {
            return Result(SetHandleStatus.NetworkError, null)
        } catch (e: Exception) {
            return Result(SetHandleStatus.ServerInternalError, null)
        }
        /**
         * An available answer is tested before an unavailable one. Null data, or data with neither
         * fragment, maps to Unknown.
         */
        return when {
            data?.onUPIHandleAvailable != null -> Result(SetHandleStatus.Ok, null)
            data?.onUPIHandleUnavailableError != null -> Result(SetHandleStatus.UnavailableError, data.onUPIHandleUnavailableError.alert?.alertFields)
            else -> Result(SetHandleStatus.Unknown, null)
        }
    }
}
