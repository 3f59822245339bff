package com.netflix.games.messaging.notifications

import com.netflix.games.core.Diagnostics
import com.netflix.games.core.Logger
import com.netflix.games.messaging.client.MessagingTokenService

/**
 * Accepts state changed notifications to manage the registration and revocation of a push
 * notifications token for the current user.
 *
 * @param tokenRegistrar The token registrar that will handle the registration and revocation of
 * the token.
 */
internal class NotificationRegisterer(
  private val tokenRegistrar: TokenRegistrar,
  override val logger: Logger,
  override val tag: String = TAG,
) : Diagnostics, MessagingTokenService {
  /**
   * Handles the state change of the notification configuration.
   *
   * This method will register the token if the user has granted permission and is logged in,
   * and revoke it if the user is logged in without permission. If the user is not logged in,
   * the token will be neither registered nor revoked.
   *
   * @param token The push notifications token.
   * @param permission Whether the user has granted permission to receive push notifications.
   * @param isLoggedIn Whether the user is logged in.
   */
  override suspend fun onStateChanged(token: String?, permission: Boolean, isLoggedIn: Boolean) {
    logger.debug(
      TAG,
      "Configuration state update: token=$token, permission=$permission, " +
        "isLoggedIn=$isLoggedIn",
    )
    // When logged out, nothing is registered or revoked, whatever the permission. A token
    // registered earlier is left as it is. token may be null and goes to the registrar unchanged
    // in both branches.
    if (permission && isLoggedIn) {
      logger.debug(TAG, "Registering token $token")
      logFailure(tokenRegistrar.register(token))
    } else if (isLoggedIn) {
      logger.debug(TAG, "Revoking token")
      // Reached only when logged in without permission.
      logFailure(tokenRegistrar.revoke(token))
    } else {
      logger.debug(TAG, "Not logged in, skipping token registration/revoke")
    }
  }

  companion object {
    private const val TAG = "NotificationRegisterer"
  }
}
