/*
 * Inflates the achievement popup's layout into a NotificationsView panel and exposes its title and
 * body text. Setting the title also shows or hides the title row, so a null title takes no space.
 */
package com.netflix.nfgsdk.internal.progression.achievements.notification.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationsView

/** The achievement-unlocked popup's content: a title over the body; no title shows none. */
class AchievementNotificationView(context: Context) : NotificationsView(context) {
    private val titleView: TextView
    private val bodyView: TextView

    /**
     * The layout has to be inflated into this view before the two requireViewById lookups, which
     * throw if an id is missing.
     */
    init {
        id = R.id.achievement_notification
        LayoutInflater.from(context).inflate(R.layout.achievement_notification_view, this, true)
        titleView = requireViewById(R.id.notification_title)
        bodyView = requireViewById(R.id.notification_body)
    }

    var title: String? = null
        set(value) {
            field = value
            titleView.text = value
            titleView.visibility = if (value == null) View.GONE else View.VISIBLE
        }

    var body: String? = null
        set(value) {
            field = value
            bodyView.text = value
        }
}
