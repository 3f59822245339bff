/*
 * Registers or revokes a device push token through the GraphQL push-consent mutations, for the
 * profile the lambda names at call time. Both go through send, which turns a missing token, an
 * unconfirmed save or a thrown error into a failed OperationResult, rethrowing only cancellation.
 */
package com.netflix.games.messaging.notifications

import com.netflix.games.internal.OperationResult
import com.netflix.mediaclient.StatusCode
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import com.netflix.nfgsdk.internal.graphql.data.NgpRegisterPushConsentMutation
import com.netflix.nfgsdk.internal.graphql.data.NgpRevokePushConsentMutation
import kotlin.coroutines.cancellation.CancellationException

/** Registers or revokes the device's push token for the signed-in player. */
interface TokenRegistrar {
  suspend fun register(token: String?): OperationResult<Unit>

  suspend fun revoke(token: String?): OperationResult<Unit>
}

/** The [TokenRegistrar] over the push-consent mutations, for the profile [profileId] names. */
class PushConsentTokenRegistrar(
  private val client: GraphQLClient,
  private val profileId: () -> String?,
  private val appVersion: String,
  private val sdkVersion: String,
  private val alertsEnabled: Boolean,
) : TokenRegistrar {
  /**
   * All four alert flags take alertsEnabled. The save counts only if every returned info reports
   * success; a null list fails, and an empty list passes.
   */
  override suspend fun register(token: String?) = send(token) {
    client.mutate(NgpRegisterPushConsentMutation(it, appVersion, sdkVersion, false, alertsEnabled, alertsEnabled, alertsEnabled,
      alertsEnabled), profileId()).dataAssertNoErrors.registerPushConsent.infos?.all { info -> info.success == true }
  }

  override suspend fun revoke(token: String?) = send(token) {
    client.mutate(NgpRevokePushConsentMutation(it), profileId()).dataAssertNoErrors.revokePushConsent.infos?.all { info -> info?.success == true }
  }

  private suspend fun send(token: String?, call: suspend (String) -> Boolean?): OperationResult<Unit> = when {
    // A null token fails before any request is sent.
    token == null -> OperationResult.failure(StatusCode.NOTIFICATION_FIREBASE_GET_TOKEN_ERROR, "No push token")
    else -> try {
      if (call(token) == true) OperationResult.success(Unit) else OperationResult.failure(StatusCode.NETWORK_ERROR, "Push consent not saved")
    } catch (e: CancellationException) {
      // Rethrown so that coroutine cancellation is not turned into a network-error result.
      throw e
    } catch (e: Exception) {
      OperationResult.exception(StatusCode.NETWORK_ERROR, e.message, e)
    }
  }
}
