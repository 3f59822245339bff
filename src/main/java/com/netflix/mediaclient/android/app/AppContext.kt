package com.netflix.mediaclient.android.app

/** The app's foreground state as the platform's app manager hands it on: its listeners hear the app go to the background and come back. */
interface AppContext {
    fun addAppStateListener(listener: AppStateListener)

    interface AppStateListener {
        fun onAppBackground(app: AppContext?)
        fun onAppForeground(app: AppContext?)
    }
}
