package com.netflix.nfgsdk.internal.progression.achievements.notification

import android.app.Activity
import com.netflix.games.progression.achievements.uiInfra.api.models.Achievement
import com.netflix.mediaclient.ui.NetflixActivitySessionKeyGenerator
import com.netflix.mediaclient.ui.achievements.AchievementsActivity
import com.netflix.mediaclient.util.l10n.LocalizationUtils as L10nContextWrapper
import com.netflix.nfgsdk.internal.progression.achievements.api.AchievementNotificationListener
import com.netflix.nfgsdk.internal.progression.achievements.api.AchievementPresenter
import com.netflix.nfgsdk.internal.progression.achievements.notification.view.AchievementsPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import java.lang.ref.WeakReference

/**
 * Shows achievements in an [AchievementsPopup] and reports the popup's events
 * to an [AchievementNotificationListener].
 */
class AchievementPopupPresenter(private val delegate: AchievementNotificationListener) : AchievementPresenter {
    // Popup currently shown, if any.
    private var popup: AchievementsPopup? = null

    // Activity the popup is currently shown for.
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Routes showing the achievements screen to the delegate.
     */
    private val onShow: (List<Achievement>) -> Unit = { achievements ->
        showAchievements(achievements)
    }

    /**
     * Routes forwarding achievements to the delegate.
     */
    private val onHide: (List<Achievement>) -> Unit = { achievements ->
        forwardAchievements(achievements)
    }

    /**
     * Shows the achievements screen and notifies the delegate
     */
    private fun showAchievements(achievements: List<Achievement>) {
        // A tap does nothing once the activity is gone or show/dismiss has cleared the reference.
        val activity = activityRef?.get() ?: return

        val metrics = achievements.map { it.id }

        // The delegate hears of the tap before the screen is started.
        delegate.onAchievementsTapped(achievements)
        AchievementsActivity.startAchievementsActivity(
            activity,
            metrics,
            netflixActivitySessionKey = NetflixActivitySessionKeyGenerator.generate("achievementNotificationTapped"),
        )
    }

    /**
     * Forwards the achievements to the delegate.
     */
    private fun forwardAchievements(achievements: List<Achievement>) {
        delegate.onAchievementsShown(achievements)
    }

    /**
     * Returns once DELAY_MS has passed after the popup is shown and, for more than one
     * achievement, once block returns; the popup state is then cleared.
     */
    override suspend fun show(
        activity: WeakReference<Activity>,
        achievements: List<Achievement>,
        block: suspend () -> Unit,
    ) {
        // An empty list shows nothing and leaves any current popup and activity reference
        // untouched.
        if (achievements.isEmpty()) {
            return
        }

        activityRef = activity
        activity.get()?.let {
            val l10nContext = L10nContextWrapper.localizedContext(it)
            val popup = AchievementsPopup(l10nContext).also { this.popup = it }

            // The delay runs on the IO dispatcher and takes the caller's Job, so cancelling show
            // also cancels the wait.
            val delayed = CoroutineScope(kotlin.coroutines.coroutineContext + Dispatchers.IO).async {
                // Completes after DELAY_MS.
                delay(DELAY_MS)
                achievements
            }

            // Always show the popup.
            popup.show(it, achievements, onShow, onHide)

            delayed.await()

            // A single achievement never runs block.
            if (achievements.size > 1) {
                block()
            }
        }

        // Clear the popup state, also when no popup was shown.
        popup?.dismiss()
        popup = null
        activityRef = null
    }

    override fun dismiss() {
        popup?.dismiss()
        popup = null
        activityRef = null
    }

    companion object {
        private const val DELAY_MS = 300L
    }
}
