package com.netflix.mediaclient.android.app

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its listeners when the app comes to the foreground and goes to the background. */
interface ApplicationStateMonitor {
    fun addListener(listener: Listener)

    interface Listener {
        fun onBackground(app: ApplicationStateMonitor)
        fun onForeground(app: ApplicationStateMonitor)
    }
}

/** The app is in the foreground while any of its activities is started. */
class ActivityStateMonitor(app: Application) : ApplicationStateMonitor, Application.ActivityLifecycleCallbacks {
    private val listeners = CopyOnWriteArrayList<ApplicationStateMonitor.Listener>()
    private var started = 0

    init { app.registerActivityLifecycleCallbacks(this) }

    override fun addListener(listener: ApplicationStateMonitor.Listener) { listeners += listener }
    override fun onActivityStarted(activity: Activity) { if (started++ == 0) listeners.forEach { it.onForeground(this) } }
    override fun onActivityStopped(activity: Activity) { if (--started == 0) listeners.forEach { it.onBackground(this) } }
    override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
