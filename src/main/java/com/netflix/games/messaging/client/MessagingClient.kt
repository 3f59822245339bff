package com.netflix.games.messaging.client

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.netflix.fcm.UserAuthorizationData
import com.netflix.mediaclient.service.user.UserAgent

/** Registers the device's push token for the signed-in player, or revokes it, as his state changes. */
interface MessagingTokenService {
    suspend fun onStateChanged(token: String?, permission: Boolean, isLoggedIn: Boolean)
}

/** The signed-in player as push onboarding sees him: whether the app may notify him, and the profile a token belongs to. */
class PlayerBridge(private val context: Context, private val userAgent: UserAgent) {
    fun getInitialState() = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun getAuthorization() = userAgent.currentProfileGuid?.takeIf { userAgent.isUserLoggedIn() }?.let(::UserAuthorizationData)
}
