/*
 * Sends the upiSetHandle mutation for the current profile through the user agent's GraphQL client
 * and turns every outcome into a Result. A network failure becomes NetworkError and any other
 * thrown exception becomes ServerInternalError. Otherwise the first non-null typed branch of the
 * response picks the status: the new full handle on success, or the alert fields on a validation,
 * moderation or unavailable error.
 */
package com.netflix.nfgsdk.internal.playeridentity.network

import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.graphql.data.UpiSetHandleMutation
import com.netflix.nfgsdk.internal.graphql.data.fragment.AlertFields
import com.netflix.nfgsdk.internal.playeridentity.SetHandleStatus

/** Sets the selected profile's public handle (operation upiSetHandle). */
class SetHandleRequest(private val userAgent: UserAgent, private val handle: String) {
    class PlayerData(@JvmField val handle: String?) {
        fun getHandle() = handle
    }

    class Result(@JvmField val status: SetHandleStatus, @JvmField val handleData: PlayerData?, @JvmField val error: AlertFields?) {
        fun getStatus() = status
        fun getPlayerData() = handleData
    }

    /**
     * A response with no data, or with none of the four known branches, falls through to Unknown
     * with neither a handle nor an alert.
     */
    suspend fun execute(): Result {
        val data = try {
            userAgent.getGraphQLClient().mutate(UpiSetHandleMutation(handle), userAgent.currentProfileGuid).data?.upiSetHandle
        } catch (e: ApolloNetworkException) {
            // This is caught ahead of the general Exception below, so transport failures keep a
            // status of their own.
            return Result(SetHandleStatus.NetworkError, null, null)
        } catch (e: Exception) {
            return Result(SetHandleStatus.ServerInternalError, null, null)
        }
        return when {
            data?.onUPISetHandleSuccess != null -> Result(SetHandleStatus.Ok, PlayerData(data.onUPISetHandleSuccess.handle?.fullHandle), null)
            data?.onUPIHandleValidationError != null -> Result(SetHandleStatus.ValidationError, null, data.onUPIHandleValidationError.alert?.alertFields)
            data?.onUPIHandleModerationError != null -> Result(SetHandleStatus.ModerationError, null, data.onUPIHandleModerationError.alert?.alertFields)
            data?.onUPIHandleUnavailableError != null -> Result(SetHandleStatus.UnavailableError, null, data.onUPIHandleUnavailableError.alert?.alertFields)
            else -> Result(SetHandleStatus.Unknown, null, null)
        }
    }
}
