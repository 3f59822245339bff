package com.netflix.nfgsdk.internal.cloudsave.queue

import com.netflix.mediaclient.service.user.UserStatusListener

/** Sends the reader's stored requests again once a user signs in or a profile is ready to use. */
internal class statusListener(private val reader: getMetric) : UserStatusListener {
    override fun onLoggedIn() = getMetric.triggerFlush(reader, "onLoggedIn")

    override fun onCurrentProfileReadyToUse() = getMetric.triggerFlush(reader, "onCurrentProfileReadyToUse")
}
