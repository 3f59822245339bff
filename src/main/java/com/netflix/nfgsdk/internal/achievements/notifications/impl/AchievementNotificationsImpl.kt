/*
 * Sets up achievement popups at construction. The init block queues a notification source over the
 * shared achievements repository, with this object as its listener, onto a notification manager
 * built from the activity tracker and the menu-button info. Each batch that is shown is logged as
 * one event carrying its ids, while taps are only written to the debug log together with the
 * session id.
 */
package com.netflix.nfgsdk.internal.achievements.notifications.impl

import android.content.Context
import com.netflix.cl.model.game.NotificationSource
import com.netflix.games.progression.achievements.RequestId
import com.netflix.games.progression.achievements.events.DefaultAchievementEventLogger
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.games.progression.achievements.uiInfra.provider.AchievementsRepoProvider
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.ActivityTracker
import com.netflix.nfgsdk.internal.achievements.notifications.api.AchievementNotifications
import com.netflix.nfgsdk.internal.progression.achievements.api.AchievementNotificationListener
import com.netflix.nfgsdk.internal.progression.achievements.notification.AchievementNotificationSource
import com.netflix.nfgsdk.internal.sdknotification.SdkNotificationManager
import com.netflix.nfgsdk.internal.sdknotification.SdkNotificationState
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider

/** Pops the profile's new unlocks up over the game's activity in front, beside the menu button, and logs each one shown. */
class AchievementNotificationsImpl(
    activityTracker: ActivityTracker,
    private val gamePlaySessionId: String,
    context: Context,
    buttonInfoProvider: GameMenuButtonInfoProvider,
) : AchievementNotifications, AchievementNotificationListener {
    init {
        // The manager is not kept in a field; the source is handed this object as its listener.
        SdkNotificationManager(context, activityTracker, buttonInfoProvider).enqueue(AchievementNotificationSource(AchievementsRepoProvider.repo, this))
        // The shared flag is set on every construction and is never cleared in this class.
        SdkNotificationState.running = true
    }

    /**
     * Each call makes a fresh request id and logs every id in the batch as a single notification
     * event with source sdk; an empty list still logs an event with no ids.
     */
    override fun onAchievementsShown(achievements: List<Achievement>) =
        DefaultAchievementEventLogger().logNotification(RequestId.generate(), NotificationSource.sdk, achievements.map { it.id }, null)

    override fun onAchievementsTapped(achievements: List<Achievement>) {
        // Taps are only written to the debug log, tagged with the game-play session id.
        Log.d("AchievementNotifications", "tapped in session $gamePlaySessionId: ${achievements.map { it.id }}")
    }
}
