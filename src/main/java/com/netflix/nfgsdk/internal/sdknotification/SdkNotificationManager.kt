package com.netflix.nfgsdk.internal.sdknotification

import android.app.Activity
import android.app.Application
import android.content.Context
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.ActivityLifecycleCallbacksAdapter
import com.netflix.mediaclient.android.app.CurrentActivityProvider
import com.netflix.mediaclient.util.l10n.LocalizationUtils
import com.netflix.nfgsdk.internal.sdknotification.api.GameMenuButtonInfoProvider
import com.netflix.nfgsdk.internal.sdknotification.model.SdkNotification
import com.netflix.nfgsdk.internal.sdknotification.popup.NotificationPopup
import java.lang.ref.WeakReference
import java.util.Deque
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedDeque
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Orchestrates the full lifecycle of SDK notifications:
 *
 * - Listens for activity resume/pause via [ActivityLifecycleCallbacksAdapter]
 * - Waits a short delay after an activity becomes current before showing anything
 * - Collects notifications from all registered [SdkNotification] implementations,
 *   passing queued ones to the active Activity via [showNotification]
 * - Manages the local FIFO queue to ensure notifications don't overlap
 */
public class SdkNotificationManager(
    private val context: Context,
    private val activityProvider: CurrentActivityProvider,
    internal val buttonInfoProvider: GameMenuButtonInfoProvider,
    override val coroutineContext: CoroutineContext = Dispatchers.IO + CoroutineName("SdkNotificationManager"),
) : CoroutineScope {

    private var currentActivityRef: WeakReference<Activity>? = null
    private var welcomeJob: Job? = null

    // Notifications waiting to be shown, in FIFO order
    internal val pendingQueue: Deque<SdkNotification> = ConcurrentLinkedDeque()

    /**
     * replay = 1 keeps the last signal, so a collector that starts after its welcome delay still
     * sees a request made earlier.
     */
    private val showRequests = MutableSharedFlow<Unit>(replay = 1)

    private val activeNotifications: MutableList<SdkNotification> = mutableListOf()

    private val queueMutex = Mutex()

    // Collectors started by enqueue, cancelled on dispose
    private val collectorJobs: Deque<Job> = ConcurrentLinkedDeque()

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacksAdapter() {
        override fun onActivityResumed(activity: Activity) {
            // Pause clears the reference, so resuming the same activity after a pause always
            // schedules again; only a repeat resume without a pause is ignored.
            if (currentActivityRef?.get() != activity) {
                scheduleWelcome(activity, WELCOME_DELAY_MILLIS)
            }
        }

        override fun onActivityPaused(activity: Activity) {
            if (currentActivityRef?.get() == activity) {
                clearPopup()
            }
        }
    }

    init {
        // If the app is already in the foreground when the SDK loads, start showing notifications on it
        val activity = activityProvider.getCurrentActivity()
        // A finishing or destroyed activity cannot host a popup, so nothing is scheduled for it.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            scheduleWelcome(activity, WELCOME_DELAY_MILLIS_FIRST)
        }

        (context.applicationContext as android.app.Application)
            .registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /**
     * Cleans up the current activity reference and cancels the running display job.
     */
    private fun clearPopup() {
        currentActivityRef = null
        welcomeJob?.cancel()
        welcomeJob = null
    }

    /**
     * Tracks [activity] and, after [delayMs], starts showing queued notifications on it.
     */
    private fun scheduleWelcome(activity: Activity, delayMs: Long) {
        // Cancels the previous collector, so only one activity drains the queue at a time.
        clearPopup()
        currentActivityRef = WeakReference(activity)
        welcomeJob = launch {
            delay(delayMs)
            showRequests.collect(WelcomeWaitCollector(this@SdkNotificationManager, activity))
        }
        // Stored in the replay slot, so the new collector drains whatever is already queued once
        // its delay ends.
        showRequests.tryEmit(Unit)
    }

    /**
     * Unregisters activity listeners and clears all queued and active notifications.
     */
    public fun dispose() {
        (context.applicationContext as android.app.Application)
            .unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        clearPopup()
        collectorJobs.forEach { it.cancel() }
        collectorJobs.clear()
        pendingQueue.clear()
        // Drops the stored signal so a later collector does not drain on a stale request.
        showRequests.resetReplayCache()
        // The list is guarded by the mutex, and dispose is not suspending, so the clear runs in a
        // coroutine.
        launch { queueMutex.withLock { activeNotifications.clear() } }
    }

    /**
     * Registers a new [SdkNotification].
     * Collects its show triggers continuously and queues the notification, signalling [showRequests].
     */
    public fun enqueue(notification: SdkNotification) {
        collectorJobs.add(launch {
            queueMutex.withLock {
                activeNotifications.add(notification)
            }
            // Runs until dispose or the scope is cancelled; each trigger queues the same instance again, so
            // it can sit in the queue more than once.
            notification.changes().collect {
                pendingQueue.offer(notification)
                showRequests.tryEmit(Unit)
            }
        })
    }

    internal suspend fun showNotification(notification: SdkNotification) {
        // The notification was already polled, so with no tracked activity it is dropped, not
        // re-queued.
        val activity = currentActivityRef?.get() ?: return

        val id = UUID.randomUUID().toString()

        withContext(Dispatchers.Main) {
            val localizedAppContext = LocalizationUtils.localizedContext(activity.applicationContext)
            // A null view skips this notification and also skips the dismiss delay below.
            val notificationView = notification.createView(localizedAppContext, id) ?: return@withContext

            val localizedContext = LocalizationUtils.localizedContext(activity)
            val popup =
                NotificationPopup(localizedContext, buttonInfoProvider)

            val shouldRetry = Ref.BooleanRef()

            try {
                notificationView.setOnClickListener {
                    // Removing the listener first means a second tap cannot call onClick again.
                    it.setOnClickListener(null)
                    notification.onClicked(activity, id)
                }

                popup.diff(
                    activity,
                    notificationView,
                    { shouldRetry.element = true },
                )

                notification.onShown(id)

            } catch (e: CancellationException) {
                Log.d("TAG", "checkAndShowNotification: cancelled")
                // Put back at the head so it is shown first next time, unless the popup's callback
                // already set the flag.
                if (!shouldRetry.element) pendingQueue.offerFirst(notification)
            } finally {
                // Always dismissed, even on cancellation, so no popup outlives its display job; one that was shown is
                // then done with, however it ended.
                popup.dismiss()
                if (shouldRetry.element) withContext(NonCancellable) { notification.onDismissed(id) }
            }
            // Spaces this popup from the next one, which is shown only after this returns.
            delay(popup.animTimeMs.toLong())
        }
    }

    companion object {
        /**
         * Initial delay (3s) used for the first notifications
         * shown right after the manager is created.
         */
        private const val WELCOME_DELAY_MILLIS_FIRST = 3_000L

        /**
         * Subsequent delay (1s) used for notifications
         * triggered by Activity transitions or resumes.
         */
        private const val WELCOME_DELAY_MILLIS = 1_000L
    }
}
