package com.netflix.nfgsdk.internal.sdknotification.source

import android.content.Context
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationsView
import kotlinx.coroutines.flow.Flow

/** A source of in-game notifications: when to show, the view to show under a token, and what showing and tapping do. */
interface NotificationSource {
    fun changes(): Flow<Unit>

    suspend fun createView(context: Context, token: String): NotificationsView?

    suspend fun onShown(token: String)

    fun onClicked(context: Context, token: String)

    suspend fun onDismissed(token: String)
}
