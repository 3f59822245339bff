package com.netflix.nfgsdk.internal.qoe.impl.navigation

import android.app.Activity
import com.netflix.cl.Logger
import com.netflix.cl.model.AppView
import com.netflix.cl.model.event.session.NavigationLevel
import com.netflix.nfgsdk.internal.qoe.api.navigation.NavigationTracker

/** Opens a CL NavigationLevel session per shown view and ends it when the view goes. */
class DefaultNavigationReporter {
    private val sessions = HashMap<AppView, Long>()

    fun start(view: AppView) = synchronized(sessions) { sessions[view] = Logger.startSession(NavigationLevel(view)) }

    fun end(view: AppView) = Logger.endSession(synchronized(sessions) { sessions.remove(view) })
}

/** Reports each navigation and tells [onShown] / [onHidden] as an SDK screen starts and ends. */
class DefaultNavigationTracker(
    private val reporter: DefaultNavigationReporter,
    private val onShown: () -> Unit,
    private val onHidden: () -> Unit
) : NavigationTracker {
    override fun startNavigation(activity: Activity, view: AppView) {
        reporter.start(view)
        onShown()
    }

    override fun endNavigation(activity: Activity, view: AppView) {
        reporter.end(view)
        onHidden()
    }
}
