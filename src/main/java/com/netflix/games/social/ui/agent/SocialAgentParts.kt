package com.netflix.games.social.ui.agent

import android.content.Context
import com.netflix.games.social.SocialEventHandler
import com.netflix.games.social.a.MetricsReporter
import com.netflix.games.social.a.SocialNotificationPlugin
import com.netflix.games.social.db.SocialDatabaseManager
import com.netflix.games.social.db.SocialPlayerEntry
import com.netflix.games.social.notification.SocialNotification
import com.netflix.games.social.ui.repository.SocialRepoProvider
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.service.GameFeaturesAgent
import com.netflix.mediaclient.service.NetflixPlatformProvider
import com.netflix.mediaclient.service.user.UserAgent
import com.netflix.nfgsdk.internal.sdknotification.SdkNotificationManager
import java.util.concurrent.CopyOnWriteArrayList

/** Takes the notifications the member was shown, to acknowledge them. */
interface SocialNotificationsHandler {
    suspend fun acknowledgeNotifications(notifications: List<SocialNotification>)
}

/** Passes each stored player's change on to every handler it holds. */
internal class CompositeSocialEventHandler(vararg handlers: SocialEventHandler) : SocialEventHandler {
    private val handlers = CopyOnWriteArrayList(handlers.toList())

    fun addHandler(handler: SocialEventHandler) = handlers.add(handler)

    fun removeHandler(handler: SocialEventHandler) = handlers.remove(handler)

    override fun onSocialPlayerUpdated(entry: SocialPlayerEntry, currentGameId: Int?) = handlers.forEach { it.onSocialPlayerUpdated(entry, currentGameId) }
}

/** Shows the member's friend notifications over the game, from the social database. */
internal interface SocialNotifier {
    fun attach(userAgent: UserAgent, db: SocialDatabaseManager, handler: SocialNotificationsHandler)

    fun start(reason: String)
}

internal class SocialNotifierImpl(private val context: Context) : SocialNotifier {
    private var userAgent: UserAgent? = null
    private var manager: SdkNotificationManager? = null

    override fun attach(userAgent: UserAgent, db: SocialDatabaseManager, handler: SocialNotificationsHandler) {
        this.userAgent = userAgent
    }

    /** Registers the notification plugin once, when a profile is in use and the game's activities are tracked. */
    @Synchronized
    override fun start(reason: String) {
        val platform = NetflixPlatformProvider.netflixPlatformProperty ?: return
        val tracker = platform.activityTracker
        val sdkUi = (platform.getAgent("GameFeaturesAgent") as? GameFeaturesAgent)?.getPlatformClientContext()?.sdkUiApi
        Log.d("nf_socialNotifier", "start: $reason")
        if (manager != null || userAgent?.isCurrentProfileActivated() != true || tracker == null || sdkUi == null) return
        manager = SdkNotificationManager(context, tracker, sdkUi.getGamesMenuButtonInfoProvider())
            .apply { enqueue(SocialNotificationPlugin(SocialRepoProvider.getSocialRepo(), MetricsReporter())) }
    }
}

/** Brings the notifications up to date for the profile in use. */
internal fun interface NotificationSync {
    fun sync(reason: String)
}

internal class NotificationSyncImpl(private val userAgent: UserAgent, private val notifier: SocialNotifier) : NotificationSync {
    override fun sync(reason: String) {
        if (userAgent.isUserLoggedIn()) notifier.start(reason)
    }
}
