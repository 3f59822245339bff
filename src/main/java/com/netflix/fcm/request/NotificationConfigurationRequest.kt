/*
 * Runs a GraphQL notifications-configuration query and turns its response into an SdkResult
 * holding Firebase credentials or a failure status. Each call to fetch executes the query once and
 * reads the __typename of the returned firebaseConfig. On the configuration type it builds
 * credentials from that fragment's client and project info. Every failure path, including thrown
 * exceptions, goes through logFailure, which logs the message and wraps it with a status code in a
 * failure result.
 */
package com.netflix.fcm.request

import com.apollographql.apollo.exception.ApolloNetworkException
import com.netflix.fcm.FirebaseCredentials
import com.netflix.games.internal.SdkResult
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.StatusCode
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.NotificationsConfigurationQuery
import com.netflix.nfgsdk.internal.graphql.data.type.FirebaseConfiguration
import com.netflix.nfgsdk.internal.graphql.data.type.FirebaseCredentialsNotFoundError

class NotificationConfigurationRequest(private val client: GraphQLClient) {
    /**
     * Built once with no arguments and reused by every fetch call.
     */
    private val query = NotificationsConfigurationQuery()

    /**
     * Queries the notifications configuration and returns the Firebase credentials it holds.
     */
    suspend fun fetch(): SdkResult<FirebaseCredentials> {
        return try {
            val response = client.execute(query)
            val data = response.dataAssertNoErrors
            // A null anywhere in this chain makes typeName null, which matches neither type branch
            // and is reported by the else branch as unknown type null.
            when (val typeName = data?.ngpCurrentGameNotificationsConfiguration?.firebaseConfig?.__typename) {

                // Valid configuration.
                FirebaseConfiguration.type.name -> {
                    // The non-null assertions hold because a matched typeName means every link of
                    // the chain was non-null.
                    val config =
                        data!!.ngpCurrentGameNotificationsConfiguration!!.firebaseConfig!!.onNGPMessaging_FirebaseConfig


                    val result = config?.let {
                        FirebaseCredentials(
                            it.clientInfo.mobileSdkAppId,
                            it.clientInfo.currentApiKey,
                            it.projectInfo.projectId,
                            it.projectInfo.projectNumber
                        )
                    }

                    // If the type matched but the fragment is absent, the result is INTERNAL_ERROR
                    // rather than success.
                    return result?.let {
                        SdkResult.success(it)
                    } ?: logFailure(
                        StatusCode.INTERNAL_ERROR,
                        "NotificationsConfigurationQuery firebase config is null"
                    )
                }
                // Expected failure error returned from the server.
                FirebaseCredentialsNotFoundError.type.name -> {
                    val error = data!!.ngpCurrentGameNotificationsConfiguration!!.firebaseConfig!!.onNGPMessaging_FirebaseConfigNotFoundError
                    // A null error message becomes the text null through toString.
                    logFailure(
                        StatusCode.NOTIFICATION_FIREBASE_CREDENTIALS_NOT_FOUND,
                        error?.message.toString()
                    )
                }
                else -> {
                    logFailure(
                        StatusCode.INTERNAL_ERROR,
                        "NotificationsConfigurationQuery returned unknown type: $typeName"
                    )
                }
            }
        } catch (e: Exception) {
            // Only ApolloNetworkException maps to NETWORK_ERROR; any other exception, wherever
            // thrown in the try, becomes INTERNAL_ERROR.
            val code = if (e is ApolloNetworkException) {
                StatusCode.NETWORK_ERROR
            } else {
                StatusCode.INTERNAL_ERROR
            }
            logFailure(code, e.message.toString(), e)
        }
    }

    companion object {
        /**
         * Log and return the status code and message appropriately.
         */
        private fun logFailure(
            code: StatusCode,
            message: String,
            exception: Exception? = null
        ): SdkResult<FirebaseCredentials> {

            // Both branches log under the same tag; only the exception form also passes the
            // throwable.
            if (exception != null) {
                Log.error(
                    "nf_NotificationConfigurationRequest",
                    exception,
                    message
                )
            } else {
                Log.error("nf_NotificationConfigurationRequest", message)
            }

            return SdkResult.failure(
                code,
                message
            )
        }
    }
}
