/*
 * Turns the repository's unseen achievements into popup notifications and reports what happens to
 * each one. changes() signals whenever the set of new achievement ids differs, and the host then
 * calls createView with a token. createView stores the fetched achievements under that token in
 * pending. onShown, onClicked and onDismissed read that entry: they notify the listener, open the
 * achievements screen, or mark the ids as seen.
 */
package com.netflix.nfgsdk.internal.progression.achievements.notification

import android.content.Context
import com.netflix.games.progression.achievements.uiInfra.api.AchievementsRepo
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.progression.achievements.api.AchievementNotificationListener
import com.netflix.nfgsdk.internal.progression.achievements.notification.view.AchievementNotificationView
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationsView
import com.netflix.nfgsdk.internal.sdknotification.source.NotificationSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AchievementNotificationSource(private val repo: AchievementsRepo, private val notifier: AchievementNotificationListener) : NotificationSource {
    // Achievements of each created notification, keyed by notification token.
    private val pending = mutableMapOf<String, List<Achievement>>()

    /**
     * Emits only when the id list changes. For example, [a,b] followed by [a,b] emits once, and a
     * later [a,b,c] emits again. The Unit carries no data, so the receiver must call createView to
     * load the achievements.
     */
    override fun changes(): Flow<Unit> = repo.observeNewAchievements()
        .map { achievements -> achievements.map { it.id } }
        .distinctUntilChanged()
        .map { }

    override suspend fun createView(context: Context, token: String): NotificationsView? {
        val achievements = withContext(Dispatchers.IO) { repo.getNewAchievements() }

        // With no view created, nothing is stored, so later callbacks for this token return early.
        if (achievements.isEmpty()) return null

        pending[token] = achievements

        return AchievementNotificationView(context).apply {
            // One achievement uses its own title as the body. Two or more use only the batched
            // string and never set a title.
            if (achievements.size == 1) {
                body = achievements[0].title
                title = context.resources.getString(R.string.achievement_notification_single_title)
            } else {
                body = context.resources.getString(R.string.achievement_notification_batched_title)
            }
        }
    }

    override suspend fun onShown(token: String) {
        // The entry is kept here, so a later click or dismissal for the same token still finds it.
        val achievements = pending[token].takeUnless { it.isNullOrEmpty() } ?: return

        notifier.onAchievementsShown(achievements)

        withContext(Dispatchers.IO) { repo.markAsSeen(achievements.map { it.id }) }
    }

    override fun onClicked(context: Context, token: String) {
        val achievements = pending[token] ?: return

        AchievementsActivity.startAchievementsActivity(
            context,
            achievements.map { it.id },
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("achievementNotificationTapped"),
        )

        notifier.onAchievementsTapped(achievements)
    }

    override suspend fun onDismissed(token: String) {
        // Removing the entry ends the token, so any further callback for it does nothing.
        val achievements = pending.remove(token) ?: return

        withContext(Dispatchers.IO) { repo.markAsSeen(achievements.map { it.id }) }
    }
}
