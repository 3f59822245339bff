/*
 * Handles Firebase Cloud Messaging callbacks for the app. Each received message becomes a
 * notification on one fixed channel, with a dismiss action. Each new push token is handed to a
 * NotificationRegisterer built over a PushConsentTokenRegistrar for the current profile. The
 * dismiss receiver cancels a notification by the id the posting code stored in the intent's extra.
 */
package com.netflix.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.netflix.games.core.SdkLog
import com.netflix.games.messaging.notifications.NotificationRegisterer
import com.netflix.games.messaging.notifications.PushConsentTokenRegistrar
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.network.NetworkAgent
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.graphql.client.GraphQLClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The app's one Firebase messaging service: posts each push message as a notification and registers new push tokens. */
open class NgpMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        // The id is the hash of the message id, or of the data map's text when there is no id. A
        // message delivered again with the same id therefore replaces its notification instead of
        // adding another.
        val id = (message.messageId ?: message.data.toString()).hashCode()
        val manager = getSystemService(NotificationManager::class.java)!!
        // Runs on every message, so the channel exists before notify. Creating a channel whose id
        // already exists leaves it in place, apart from updating its name.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT))
        // The notification id is also the request code, so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extra when the same id comes again.
        val dismiss = PendingIntent.getBroadcast(this, id, Intent(this, NotificationDismissActionReceiver::class.java)
            .putExtra(EXTRA_NOTIFICATION_ID, id), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        manager.notify(id, NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.notification?.title ?: message.data["title"])
            .setContentText(message.notification?.body ?: message.data["body"])
            .setAutoCancel(true)
            .addAction(0, getString(R.string.push_dismiss), dismiss)
            .build())
    }

    override fun onNewToken(token: String) {
        // Returns without registering while the platform, or its user or network agent, is not
        // there.
        val platform = NetflixPlatformProvider.netflixPlatformProperty ?: return
        val user = platform.getAgent(UserAgent::class.java) ?: return
        val network = platform.getAgent(NetworkAgent::class.java) ?: return
        val version = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        val registrar = PushConsentTokenRegistrar(GraphQLClient(network.getGraphQLRepository()), { user.currentProfileGuid }, version, version,
            NotificationManagerCompat.from(this).areNotificationsEnabled())
        // The coroutine runs on a new IO scope tied to nothing, so registration carries on after
        // this callback returns.
        CoroutineScope(Dispatchers.IO).launch {
            NotificationRegisterer(registrar, SdkLog).onStateChanged(token, NotificationManagerCompat.from(this@NgpMessagingService)
                .areNotificationsEnabled(), user.isUserLoggedIn())
        }
    }

    companion object {
        const val CHANNEL = "ngp_messaging"
        const val EXTRA_NOTIFICATION_ID = "notificationId"
    }
}

/** The push notification's dismiss action: takes the notification away. */
class NotificationDismissActionReceiver : BroadcastReceiver() {
    /**
     * A missing extra gives 0, which cancels notification id 0.
     */
    override fun onReceive(context: Context, intent: Intent) =
        NotificationManagerCompat.from(context).cancel(intent.getIntExtra(NgpMessagingService.EXTRA_NOTIFICATION_ID, 0))
}
