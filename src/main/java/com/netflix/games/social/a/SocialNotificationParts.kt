package com.netflix.games.social.a

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netflix.cl.model.AppView
import com.netflix.games.social.notification.SocialNotification
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationsView

/** A friend notification as the popup shows it: its kind and the player it is about. */
data class NotificationItem(val notification: SocialNotification) {
    val type get() = notification.type()
    val profile get() = notification.player().let { NotificationProfile(it.ucid, it.handle, it.avatarUrl) }
}

data class NotificationProfile(val id: String, val name: String?, val avatarUrl: String?)

/** What a shown notification was: how many, on which view, whose name, which text. */
data class NotificationMetaData(val count: Int, val view: AppView, val name: String?, val text: String, val items: List<NotificationItem>)

/** Logs the friend notifications shown and tapped. */
class MetricsReporter {
    fun logImpression(view: AppView, name: String?, text: String) = Log.d(TAG, "shown $view: $text ($name)")

    fun logClick(view: AppView, name: String?, text: String) = Log.d(TAG, "tapped $view: $text ($name)")

    private companion object {
        const val TAG = "nf_socialNotifications"
    }
}

/** A friend notification of several players: one line of text, laid out as the achievement popups. */
open class GroupNotificationView(context: Context) : NotificationsView(context) {
    protected val titleView: TextView
    private val bodyView: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.achievement_notification_view, this, true)
        titleView = requireViewById(R.id.notification_title)
        bodyView = requireViewById(R.id.notification_body)
    }

    var body: String? = null
        set(value) {
            field = value
            bodyView.text = value
        }
}

/** A friend notification of one player: the title over his name; his avatar is not fetched. */
class SingleNotificationView(context: Context) : GroupNotificationView(context) {
    var avatarUrl: String? = null

    var title: String? = null
        set(value) {
            field = value
            titleView.text = value
            titleView.visibility = if (value == null) View.GONE else View.VISIBLE
        }
}
