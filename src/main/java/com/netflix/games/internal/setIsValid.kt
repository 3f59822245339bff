/*
 * Suspends until an Activity that matches a predicate is available, or gives up after a timeout.
 * waitForActivity first checks the tracker's current activity. If that activity fails the check,
 * it registers an ActivityListener on the tracker and suspends until the listener resumes it or
 * withTimeout cancels it. The listener is removed in finally whether the wait succeeds, times out
 * or fails.
 */
package com.netflix.games.internal

import android.app.Activity
import com.netflix.mediaclient.Log
import com.netflix.mediaclient.android.app.ActivityTracker.ActivityListener
import com.netflix.mediaclient.android.app.set as ActivityTracker
import com.netflix.mediaclient.ui.SdkBaseActivity
import com.netflix.mediaclient.util.ActivityUtils
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * timeout is in milliseconds, as withTimeout takes it. waitForActivity is a suspend function, so
 * it runs in the caller's context rather than this scope's Dispatchers.Default.
 */
class WaitForActivityHelper(
    private val helper: ActivityTracker,
    private val timeout: Long = 5000L,
    override val coroutineContext: CoroutineContext = Dispatchers.Default
) : CoroutineScope {
    companion object {
        @JvmField
        val isNotSdk: (Activity) -> Boolean = { activity -> activity !is SdkBaseActivity }
    }

    /**
     * The default predicate accepts any activity.
     */
    suspend fun waitForActivity(predicate: (Activity) -> Boolean = { true }): Activity? {
        val currentActivity = helper.getCurrentActivity()
        // The current activity is returned at once only if it passes the predicate and
        // it is neither finishing nor destroyed.
        if (currentActivity != null &&
            predicate(currentActivity) &&
            !ActivityUtils.isActivityFinishingOrDestroyed(currentActivity)
        ) {
            Log.debug(
                "nf_WaitForActivityHelper",
                "waitForActivity returned ${currentActivity.componentName}"
            )
            return currentActivity
        } else {
            currentActivity?.let {
                Log.debug(
                    "nf_WaitForActivityHelper",
                    "currentActivity $it destroyed... wait for next activity"
                )
            }
        }

        // These are declared outside the try so that finally can unregister the listener. activity
        // stays null if the wait times out or fails.
        var listener: ActivityListener? = null
        var activity: Activity? = null
        try {
            activity = withTimeout(timeout) {
                suspendCancellableCoroutine { continuation: CancellableContinuation<Activity> ->
                    // Resumes the wait with the first reported activity that matches the predicate.
                    listener = object : ActivityListener {
                        override fun onActivityChanged(activity: Activity) {
                            // The isActive check stops a second resume when another matching
                            // activity is reported before the listener is removed.
                            if (predicate(activity) && continuation.isActive) {
                                continuation.resume(activity)
                            }
                        }
                    }
                    helper.addActivityListener(listener!!)
                    Log.debug(
                        "nf_WaitForActivityHelper",
                        "waitForActivity add activity listener"
                    )
                }
            }
        } catch (e: Exception) {
            // withTimeout throws TimeoutCancellationException, which is an Exception, so a timeout
            // is only logged here and the method returns null instead of throwing.
            Log.error(
                "nf_WaitForActivityHelper",
                "waitForActivity resulted in ${e.message}"
            )
        } finally {
            listener?.let {
                helper.removeActivityListener(it)
            }
            Log.debug(
                "nf_WaitForActivityHelper",
                "waitForActivity remove activity listener"
            )
        }
        // With the default 5000 ms, this is null if no matching activity was reported within 5
        // seconds. Otherwise it is the first match reported after the listener was added.
        return activity
    }
}
