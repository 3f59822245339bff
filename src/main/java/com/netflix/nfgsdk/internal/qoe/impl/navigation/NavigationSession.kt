package com.netflix.nfgsdk.internal.qoe.impl.navigation

import com.netflix.games.internal.Clock
import com.netflix.mediaclient.Log
import com.netflix.nfgsdk.internal.qoe.api.navigation.RenderCompletionReason

/** One screen render, from its start to its end, logged with how it ended. */
class NavigationSession {
    private var startTime: Long? = null

    fun start() {
        startTime = Clock.now()
    }

    fun end(reason: RenderCompletionReason) {
        val start = startTime ?: return
        startTime = null
        Log.i("nf_navigation", "render $reason after ${Clock.now() - start} ms")
    }
}
