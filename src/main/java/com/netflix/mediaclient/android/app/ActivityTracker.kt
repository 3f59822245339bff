package com.netflix.mediaclient.android.app

import android.app.Activity

/** The game's activity in front, and who waits for the next one. */
interface ActivityTracker {
    fun getCurrentActivity(): Activity?

    fun addActivityListener(listener: ActivityListener)

    fun removeActivityListener(listener: ActivityListener)

    fun interface ActivityListener {
        fun onActivityChanged(activity: Activity)
    }
}

typealias CurrentActivityProvider = ActivityTracker
