package com.netflix.nfgsdk.internal.sdknotification

import android.app.Activity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class WelcomeWaitCollector(
    private val manager: SdkNotificationManager,
    private val activity: Activity,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // If the welcome message is showing, wait until it's gone
        while (manager.buttonInfoProvider.isWelcomeMessageShowing(activity)) {
            // Checks again every 500 ms until the welcome message is gone.
            delay(500)
        }

        // Drain the pending queue, showing one notification at a time
        while (manager.pendingQueue.size > 0) {
            manager.pendingQueue.poll()?.let {
                manager.showNotification(it)
            }
        }
    }
}
