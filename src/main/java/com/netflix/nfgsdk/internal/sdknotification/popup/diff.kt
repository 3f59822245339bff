/*
 * A popup window that shows a NotificationsView over an activity, pinned to the top corner on the
 * side that fits the locale's reading direction. diff stores the activity (weakly) and the view,
 * shows the window, then suspends while onShown runs and a configurable delay passes.
 * updateContentView and getHorizontalMargin read that stored state, so it has effect only after
 * diff has set it. dismiss drops both references before closing the window.
 */
package com.netflix.nfgsdk.internal.sdknotification.popup

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.netflix.games.player.access.Location
import com.netflix.mediaclient.ui.common.NetflixPopupWindow
import com.netflix.mediaclient.util.CompositeMetrics
import com.netflix.mediaclient.util.getProcessorCountFromProc
import com.netflix.nfgsdk.R
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider
import java.lang.ref.WeakReference
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

internal class diff(context: Context, private val provider: GameMenuButtonInfoProvider) :
    NetflixPopupWindow(context) {

    val animTimeMs: Int =
        context.resources.getInteger(R.integer.activity_transition_anim_time_ms)

    private var notificationsView: NotificationsView? = null
    /**
     * Weak, so the popup does not keep the activity alive; once it is cleared, getHorizontalMargin
     * returns only the base margin.
     */
    private var activityRef: WeakReference<Activity>? = null

    override fun dismiss() {
        // Releases the view and activity before the window closes, so a reused instance holds no
        // stale state.
        notificationsView = null
        activityRef?.clear()
        activityRef = null
        super.dismiss()
    }

    override fun updateContentView(context: Context) {
        // Null until diff runs, and null again after dismiss.
        contentView = notificationsView
    }

    // Shows the popup and starts the onShown closure concurrently, then waits for the
    // configured notification delay (2400 ms by default) and for onShown to complete.
    suspend fun diff(
        activity: Activity,
        notificationsView: NotificationsView,
        onShown: suspend () -> Unit,
    ) {
        // Set before show so that anything reading these fields during show sees this call's
        // activity and view.
        this.activityRef = WeakReference(activity)
        this.notificationsView = notificationsView

        // Reads the first locale of the localized context: right-to-left locales anchor top-left,
        // all others top-right.
        val alignment =
            if (TextUtils.getLayoutDirectionFromLocale(
                    com.netflix.mediaclient.util.l10n.LocalizationUtils.localizedContext(activity).resources.configuration.locales[0]
                ) == View.LAYOUT_DIRECTION_RTL
            )
                Gravity.LEFT or Gravity.TOP
            else Gravity.RIGHT or Gravity.TOP

        show(activity, alignment)

        // Runs in the caller's coroutine context, so cancelling the caller cancels onShown, and
        // await rethrows any failure from it.
        val showAndAwaitAsync = CoroutineScope(coroutineContext).async {
            onShown()
        }

        val delayMetric = getProcessorCountFromProc.getMetric(activity, "notification_delay_duration", "")
        // A metric of "1000" gives a 1000 ms delay; a non-numeric value makes toLong throw
        // NumberFormatException.
        val schedulingDelay = if (delayMetric.isNullOrEmpty()) 2400L else delayMetric.toLong()

        delay(schedulingDelay)
        showAndAwaitAsync.await()
    }

    override fun getHorizontalMargin(gravity: Int): Int {
        var margin = 0
        activityRef?.get()?.also { activity ->
            val screenWidth = with(CompositeMetrics) { activity.getWindowBounds() }.width()
            val scrollingContentRect = provider.getRectOnScreen(activity)
            val notificationIconLocation = provider.getLocation(activity)
            // Adds margin only for a top-right icon with right/top gravity. For example, a width
            // of 1080 and a rect left of 900 give 180 plus the base margin.
            if (notificationIconLocation == Location.TopRight && gravity == (Gravity.RIGHT or Gravity.TOP)) {
                margin = screenWidth - scrollingContentRect.left
            }
        }
        return margin + super.getHorizontalMargin(gravity)
    }
}

internal typealias NotificationPopup = diff
