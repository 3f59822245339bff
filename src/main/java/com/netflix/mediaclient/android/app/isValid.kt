package com.netflix.mediaclient.android.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Activity lifecycle callbacks that do nothing unless overridden. */
abstract class isValid : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}

/** The activity tracker with the app's foreground state: getMetric() background, set() foreground, and their listeners. */
interface set : ActivityTracker {
    fun getMetric(): Boolean
    fun set(): Boolean
    fun getMetric(foregroundListener: diff)
    fun set(foregroundListener: diff)

    /** Hears set(tracker) when the app comes to the foreground and putMetric(tracker) when it goes to the background. */
    interface diff {
        fun set(tracker: com.netflix.mediaclient.android.app.set)
        fun putMetric(tracker: com.netflix.mediaclient.android.app.set)
    }
}

typealias ActivityLifecycleCallbacksAdapter = isValid
