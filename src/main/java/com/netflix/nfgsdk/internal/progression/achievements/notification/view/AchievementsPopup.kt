/*
 * Builds a fresh notification view on each show and displays it in a popup window over the given
 * activity.
 */
package com.netflix.nfgsdk.internal.progression.achievements.notification.view

import android.app.Activity
import android.content.Context
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.ui.common.NetflixPopupWindow
import com.netflix.nfgsdk.R

/** A popup of unlocked achievements: one's title, or the batched line; a tap hands them to onTap, its closing to onDismiss. */
class AchievementsPopup(private val context: Context) : NetflixPopupWindow(context) {
    private var view: AchievementNotificationView? = null

    /**
     * Sets the window's content to the last view built by show, which stays null until show has
     * run.
     */
    override fun updateContentView(context: Context) {
        contentView = view
    }

    fun show(activity: Activity, achievements: List<Achievement>, onTap: (List<Achievement>) -> Unit, onDismiss: (List<Achievement>) -> Unit) {
        view = AchievementNotificationView(context).apply {
            // One achievement shows the single-achievement title over its own name. Two or more,
            // or an empty list, put only the batched line in the body and leave the title unset.
            if (achievements.size == 1) {
                body = achievements[0].title
                title = context.getString(R.string.achievement_notification_single_title)
            } else {
                body = context.getString(R.string.achievement_notification_batched_title)
            }
            setOnClickListener { onTap(achievements) }
        }
        setOnDismissListener { onDismiss(achievements) }
        show(activity)
    }
}
