package com.netflix.mediaclient.android.app

/** Tells its listeners when the app comes to the foreground and goes to the background. */
interface ApplicationStateMonitor {
    fun addListener(listener: Listener)

    interface Listener {
        fun onBackground(app: ApplicationStateMonitor)
        fun onForeground(app: ApplicationStateMonitor)
    }
}
